/*
 * Bridges a gift view's finish event to the animation controller, so each completed big-gift
 * animation starts the next queued one through showNextBigGift.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.function.live.view.LiveGiftViewListener;

class AnimationCallback implements LiveGiftViewListener {
    final LiveAnimationController controller;

    AnimationCallback(LiveAnimationController controller) {
        this.controller = controller;
    }

    @Override
    public void onFinish() {
        this.controller.showNextBigGift();
    }
}
