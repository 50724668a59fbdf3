/*
 * Drives the refresh layout's progress scale from a view Animation by passing each frame's
 * interpolated time, normally 0 to 1, to setAnimationProgress.
 */
package com.zenvidor.hongyan.android.component;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ProgressScaleAnimation extends Animation {
    final SuperSwipeRefreshLayout layout;

    ProgressScaleAnimation(SuperSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        layout.setAnimationProgress(interpolatedTime);
    }
}
