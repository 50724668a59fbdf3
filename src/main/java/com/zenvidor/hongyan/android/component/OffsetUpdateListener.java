/*
 * Feeds each frame of an integer-valued animator into the refresh layout: the animated value is
 * stored as the layout's offset, and then the layout applies it.
 */
package com.zenvidor.hongyan.android.component;

import android.animation.ValueAnimator;

/**
 * @description： offset 属性更新监听
 *
 */
class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SuperSwipeRefreshLayout layout;

    OffsetUpdateListener(SuperSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an animator built from int values.
        layout.animatedOffset = (Integer) valueAnimator.getAnimatedValue();
        layout.applyAnimatedOffset();
    }
}
