/*
 * Advances the big gift flash by 3 degrees on every animation frame and blinks the star each tenth
 * of the way through, then redraws the layout.
 */
package com.zenvidor.hongyan.android.function.live.view;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LiveBigGiftLayout layout;

    RotationUpdateListener(LiveBigGiftLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        layout.rotation += 3;
        // Wraps above 360, e.g. 361 becomes 1.
        if (layout.rotation > 360)
            layout.rotation -= 360;
        // Blink the star each time another tenth of the animation has passed
        boolean show = false;
        // At most one threshold is passed per frame, so a long frame delays later blinks rather
        // than skipping them.
        if (valueAnimator.getAnimatedFraction() >= layout.progress) {
            show = true;
            layout.progress += 0.1f;
        }
        if (show) {
            if (layout.star.getVisibility() == View.VISIBLE) {
                layout.star.setVisibility(View.GONE);
            } else {
                layout.star.setVisibility(View.VISIBLE);
            }
        }
        layout.invalidate();
    }
}
