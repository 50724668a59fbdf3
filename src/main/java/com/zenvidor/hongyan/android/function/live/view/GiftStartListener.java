/*
 * Links the grow-in scale to the next phase: when the one-second scale ends, the layout starts its
 * rotating flash and blinking star.
 */
package com.zenvidor.hongyan.android.function.live.view;

import android.view.animation.Animation;

class GiftStartListener implements Animation.AnimationListener {
    final LiveBigGiftLayout layout;

    GiftStartListener(LiveBigGiftLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.startRotation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
