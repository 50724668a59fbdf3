/*
 * Draws a circular repeat-send button with a shrinking white ring, a number and a hint line.
 * startCountdown runs a three-second animator whose ProgressUpdateListener shrinks the arc and
 * lowers count from 10 to 0. setCurrentCount calls the finish listener when count first reaches 0.
 * The drawn number is countText, taken from startCountdown's argument, while the count field
 * drives the finish callback.
 */
package com.zenvidor.hongyan.android.function.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.SpannableUtils;

public class RepeatSendButton extends View {
    private Paint circlePaint;
    private Paint ringPaint;
    private TextPaint hintPaint;
    private TextPaint countPaint;
    private int padding;
    private int gap;
    private RectF arcRect;
    private String hintText;
    private ValueAnimator animator;
    /**
     * Timer value from 10 down to 0, shared with ProgressUpdateListener and CountdownHandler.
     */
    int count = 10;
    private String countText = "";
    /**
     * Arc in degrees; -90 starts at the top, and a sweep of 360 draws the full ring.
     */
    int startAngle = -90, sweepAngle = 360;
    /**
     * Created with the view, so it binds to the looper of the thread that constructs the view.
     */
    private Handler handler = new CountdownHandler(this);
    LiveGiftViewListener finishListener;

    public RepeatSendButton(Context context) {
        super(context);
        initPaints();
    }

    public RepeatSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RepeatSendButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public void setOnTimerFinishListener(LiveGiftViewListener listener) {
        finishListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the animator so it stops updating a view that is no longer shown.
        stopCountdown();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cast happens before the division, so a 4px stroke gives 2; the inset keeps the whole
        // stroke inside the view, within the padding.
        int ringBorderWidth = (int) ringPaint.getStrokeWidth() / 2;
        arcRect = new RectF(padding + ringBorderWidth, padding + ringBorderWidth, w - padding - ringBorderWidth, h - padding - ringBorderWidth);
    }

    private void initPaints() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(getResources().getColor(R.color.title_bar_background));

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(DensityUtils.dpToPx(2));
        ringPaint.setStyle(Paint.Style.STROKE);

        countPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        countPaint.setAntiAlias(true);
        countPaint.setTextSize(DensityUtils.dpToPx(16));
        countPaint.setColor(Color.WHITE);

        hintPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setAntiAlias(true);
        hintPaint.setTextSize(DensityUtils.dpToPx(12));
        hintPaint.setColor(Color.WHITE);

        padding = DensityUtils.dpToPx(4);
        gap = DensityUtils.dpToPx(5);
        hintText = getResources().getString(R.string.send_repeat);
    }

    public void showLimitText() {
        // The limit hint stays until the next startCountdown restores the repeat hint.
        hintText = getResources().getString(R.string.send_limit);
        invalidate();
    }

    public void startCountdown(int count) {
        // Setting 10 first means the next drop to 0 counts as a change, so the finish listener
        // fires again for this run.
        setCurrentCount(10);
        // Cancels any earlier animator so only one drives the ring.
        stopCountdown();
        hintText = getResources().getString(R.string.send_repeat);
        countText = Integer.toString(count);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.setTarget(this);
        animator.start();
    }

    public void stopCountdown() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Calls finishListener when the count changes to 0 from another value, then redraws.
     */
    final void setCurrentCount(int count) {
        // Reading the old value before the assignment is what lets a repeat call with 0 stay
        // silent.
        boolean reachedZero = count == 0 && this.count != 0;
        this.count = count;
        if (reachedZero && finishListener != null) {
            finishListener.onFinish();
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final int w = getWidth();
        final int h = getHeight();
        // Nothing is drawn before the view has a size, since arcRect is only set in onSizeChanged.
        if (w > 0 && h > 0) {
            canvas.drawCircle(w / 2, h / 2, w / 2, circlePaint);
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, ringPaint);

            int hintWidth = (int) SpannableUtils.measureTextWidth(hintPaint, hintText);
            int hintHeight = (int) SpannableUtils.getTextHeight(hintPaint);
            int countWidth = (int) SpannableUtils.measureTextWidth(countPaint, countText);
            int countHeight = (int) SpannableUtils.getTextHeight(countPaint);

            // Center the count line and the hint line vertically as one block
            int startY = (h - gap - hintHeight - countHeight) / 2 + countHeight;
            // With h=100, gap=10, a hint 20 high and a count 30 high, startY is
            // (100-10-20-30)/2+30 = 50, the count baseline, and the hint baseline is 80.
            canvas.drawText(countText, (w - countWidth) / 2, startY, countPaint);
            canvas.drawText(hintText, (w - hintWidth) / 2, startY + gap + hintHeight, hintPaint);

        }


    }


}
