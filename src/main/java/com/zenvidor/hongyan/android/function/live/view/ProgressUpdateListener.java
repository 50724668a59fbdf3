/*
 * Turns the countdown animator's progress into the ring's remaining arc and the button's count,
 * then redraws.
 */
package com.zenvidor.hongyan.android.function.live.view;

import com.nineoldandroids.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RepeatSendButton button;

    ProgressUpdateListener(RepeatSendButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float per = (Float) valueAnimator.getAnimatedValue();
        // At per 0.25 the sweep is 90, so the arc starts at 0 and covers 270 degrees, and the
        // count is round(7.5) = 8; at per 1 the count reaches 0.
        int sweepAngle = (int) (360 * per);
        button.startAngle =  sweepAngle - 90;
        button.sweepAngle = 360 - sweepAngle;
        button.setCurrentCount(Math.round((1 - per) * 10));
        button.invalidate();
    }
}
