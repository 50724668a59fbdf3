/*
 * Scrolls one line of text across the view with a ValueAnimator that drives scrollTo at a fixed
 * 120 pixels per second. The scroll runs from the right edge of a box maxViewWidth wide until the
 * text's full width has gone off the left. startScroll builds a fresh animator on each call;
 * stopScroll, setScrollText and detaching from the window all cancel it. A cancelled run never
 * reaches the ScrollEndListener, so only a run that completes reports its end.
 */
package com.zenvidor.hongyan.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Single-line text that scrolls once from the right edge until it has left on the left side, then
 * tells its ScrollEndListener.
 */
public class ScrollForeverTextView extends TextView {
    private static final float PIXELS_PER_SECOND = 120f;
    private int maxViewWidth;
    private ScrollEndListener scrollEndListener;
    private ValueAnimator animator;

    public ScrollForeverTextView(Context context) {
        super(context);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxViewWidth(int maxViewWidth) {
        this.maxViewWidth = maxViewWidth;
        setMaxWidth(maxViewWidth);
    }

    public void setOnScrollEndListener(ScrollEndListener listener) {
        this.scrollEndListener = listener;
    }

    public void setScrollText(CharSequence text) {
        stopScroll();
        setText(text);
    }

    public void startScroll() {
        stopScroll();
        // Width of the whole text in the current paint, which is also the end value of the scroll.
        int textWidth = (int) getPaint().measureText(getText().toString());
        int from = -maxViewWidth;
        animator = ValueAnimator.ofInt(from, textWidth);
        animator.setInterpolator(new LinearInterpolator());
        // A negative scroll offset shifts the text right, so -maxViewWidth puts its start at the
        // right edge; if maxViewWidth is left at 0, the text starts flush at the left. E.g. text
        // 360 px wide and maxViewWidth 240: the scroll runs from -240 to 360, which is 600 px and
        // takes 600 * 1000 / 120 = 5000 ms.
        animator.setDuration((long) ((textWidth - from) * 1000 / PIXELS_PER_SECOND));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // cancel() calls onAnimationCancel before onAnimationEnd, so this flag keeps a stopped
            // scroll from reporting an end.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && scrollEndListener != null) {
                    scrollEndListener.onScrollEnd();
                }
            }
        });
        animator.start();
    }

    public void stopScroll() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here ends the run without calling the listener once the view leaves its
        // window.
        stopScroll();
    }

    public interface ScrollEndListener {
        void onScrollEnd();
    }
}
