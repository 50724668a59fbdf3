package com.zenvidor.hongyan.android.function.live.view;

/**
 * Hands off to hideGift, which scales the layout out.
 */
class GiftHideAnimatorListener extends com.b.a.b_2 {
    final LiveBigGiftLayout layout;

    GiftHideAnimatorListener(LiveBigGiftLayout layout){
        this.layout = layout;
    }

    @Override
    public void a(com.b.a.a_2 animation) {
        layout.hideGift();
    }
}
