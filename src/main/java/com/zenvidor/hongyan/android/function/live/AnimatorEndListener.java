/*
 * Cleans up a gift slot when its animation ends. The view is reset and hidden, and that slot's
 * busy flag and its sender and gift ids are cleared to -1. The controller is then asked to start
 * any pending gifts.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.View;

class AnimatorEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final LiveAnimationController controller;
    final View view;
    final int visibility;

    AnimatorEndListener(LiveAnimationController controller, View view, int visibility) {
        this.controller = controller;
        this.view = view;
        this.visibility = visibility;
    }

    // Called when the animation ends; 0 is the left slot, otherwise the right one
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        this.controller.resetView(this.view);
        this.view.setVisibility(View.GONE);
        if (this.visibility == 0) {
            this.controller.leftAnimating = false;
            this.controller.leftUid = -1;
            this.controller.leftGiftId = -1;
        } else {
            this.controller.rightAnimating = false;
            this.controller.rightUid = -1;
            this.controller.rightGiftId = -1;
        }
        // Runs after the slot fields are cleared, so the pending gifts see this slot as free.
        this.controller.startPendingGifts();
    }
}
