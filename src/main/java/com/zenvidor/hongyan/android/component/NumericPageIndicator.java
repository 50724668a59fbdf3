/*
 * Builds its text afresh from the pager's current item and adapter count each time it is measured,
 * drawn or tapped, so it holds no page state of its own. It registers itself as the pager's page
 * listener. It asks for a new layout on each selection and on each option change that can alter
 * the text's width. Taps move the pager through setCurrentItem.
 */
package com.zenvidor.hongyan.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the pager's page as "current/total", e.g. "2/5". Optional buttons around the number,
 * "‹ ›" for the previous and next page and "« »" for the first and last, turn the pager when the
 * left or right half is tapped. Page changes are passed on to the listener set here.
 */
public class NumericPageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * One forwarded listener; setting another replaces it, and null stops forwarding.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean showChangePageButtons = true;
    private boolean showStartEndButtons = true;

    public NumericPageIndicator(Context context) {
        this(context, null);
    }

    public NumericPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFFFFFFFF);
        // 14 sp turned to pixels with the font scale; setTextSize later takes raw pixels.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setShowChangePageButtons(boolean show) {
        showChangePageButtons = show;
        // The buttons change the text's width, so the view is measured again, not only redrawn.
        requestLayout();
        invalidate();
    }

    public void setShowStartEndButtons(boolean show) {
        showStartEndButtons = show;
        requestLayout();
        invalidate();
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * A shadow of the given blur radius, offset and colour under the text, or none when disabled.
     */
    public void setTextShadow(float radius, float dx, float dy, int color, boolean enabled) {
        if (enabled) {
            textPaint.setShadowLayer(radius, dx, dy, color);
        } else {
            textPaint.clearShadowLayer();
        }
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != pager) {
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(this);
            }
            viewPager = pager;
            pager.addOnPageChangeListener(this);
        }
        // The count, and so the text width, may differ with the new pager.
        requestLayout();
        invalidate();
    }

    private String getText() {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Example: item index 1 of 5 with both button kinds gives "« ‹ 2/5 › »"; with no pages or
        // no adapter, only the buttons are shown.
        String text = count == 0 ? "" : (viewPager.getCurrentItem() + 1) + "/" + count;
        if (showChangePageButtons) {
            text = "‹ " + text + " ›";
        }
        if (showStartEndButtons) {
            text = "« " + text + " »";
        }
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Text width plus padding plus one pixel, truncated to an int.
        int width = (int) (textPaint.measureText(getText()) + getPaddingLeft() + getPaddingRight() + 1);
        int height = (int) (metrics.descent - metrics.ascent + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Centres the text vertically. Ascent is negative, so subtracting half of ascent plus
        // descent moves the baseline down, e.g. by 5 px for ascent -14 and descent 4.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
                - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(getText(), x, y, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no pager, no adapter or no buttons shown, touches get the default View handling.
        if (viewPager == null || viewPager.getAdapter() == null || !(showChangePageButtons || showStartEndButtons)) {
            return super.onTouchEvent(event);
        }
        // Returning true for every event keeps the gesture here, so the pager changes once, on
        // release.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean forward = event.getX() > getWidth() / 2f;
            int current = viewPager.getCurrentItem();
            int last = viewPager.getAdapter().getCount() - 1;
            // When both button kinds are shown, taps step one page; jumps to the first or last
            // page happen only when the step buttons are hidden.
            if (showChangePageButtons) {
                // Clamped at the ends: on the last page a right tap stays there, and on the first
                // a left tap stays there.
                viewPager.setCurrentItem(forward ? Math.min(current + 1, last) : Math.max(current - 1, 0));
            } else {
                viewPager.setCurrentItem(forward ? last : 0);
            }
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Text width can change with the page number, e.g. from 9/10 to 10/10, so layout is
        // requested again.
        requestLayout();
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
