/*
 * Keeps one side's display loop going: after each animation the slot at this position is freed,
 * then that side's next queued item is shown, or a delayed handler message is sent if the queue is
 * empty.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.animation.Animation;

class LoopAnimationListener implements Animation.AnimationListener {
    final LiveAnimationController controller;
    final int position;

    LoopAnimationListener(final LiveAnimationController controller, final int position) {
        this.controller = controller;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.controller.setBusy(position, false);
        // Position 0 uses the left queue and message 0, and any other position uses the right
        // queue and message 1, both with a 2000 ms delay.
        if (position == 0) {
            if (controller.leftQueue.size() <= 0) {
                controller.handler.sendEmptyMessageDelayed(0, 2000L);
            } else {
                controller.showLeftRepeat();
            }
        } else {
            if (controller.rightQueue.size() <= 0) {
                controller.handler.sendEmptyMessageDelayed(1, 2000L);
            } else {
                controller.showRightRepeat();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
