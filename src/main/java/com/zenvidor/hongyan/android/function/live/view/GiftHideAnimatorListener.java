/*
 * When the four-second rotation animator ends, starts the gift layout's shrink-out phase by
 * calling hideGift.
 */
package com.zenvidor.hongyan.android.function.live.view;

class GiftHideAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final LiveBigGiftLayout layout;

    GiftHideAnimatorListener(LiveBigGiftLayout layout){
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        layout.hideGift();
    }
}
