/*
 * Chains animations on the refresh layout. When a view Animation finishes and the layout is no
 * longer refreshing, it starts the scale-down animation with no listener; start and repeat events
 * are ignored.
 */
package com.zenvidor.hongyan.android.component;

import android.view.animation.Animation;

/**
 * @description： 动画监听实现
 *
 */
class ResetAnimationListener implements Animation.AnimationListener {
    final SuperSwipeRefreshLayout layout;

    ResetAnimationListener(SuperSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!layout.refreshing) {
            layout.startScaleDownAnimation(null);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
