/*
 * Runs the last step of the big gift sequence once the shrink-out scale ends: it clears the busy
 * flag, hides the layout and notifies the finish listener.
 */
package com.zenvidor.hongyan.android.function.live.view;

import android.view.View;
import android.view.animation.Animation;

class GiftHideEndListener implements Animation.AnimationListener {
    final LiveBigGiftLayout layout;

    GiftHideEndListener(LiveBigGiftLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // animating is cleared before onFinish, so a listener that checks isAnimating or calls
        // show again sees the layout as free.
        layout.animating = false;
        layout.setVisibility(View.GONE);
        if (layout.finishListener != null) {
            layout.finishListener.onFinish();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
