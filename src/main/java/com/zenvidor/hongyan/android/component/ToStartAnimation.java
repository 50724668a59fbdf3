/*
 * Moves the refresh header from its starting offset toward the spinner's resting position, one
 * interpolated frame at a time.
 */
package com.zenvidor.hongyan.android.component;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ToStartAnimation extends Animation {
    final SuperSwipeRefreshLayout layout;

    ToStartAnimation(SuperSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        int offsetTop;
        if (!layout.usingFullDistance) {
            // When the full distance is not used, the resting position is raised by the size of
            // the original offset: spinnerDistance 64 and originalOffset -40 give 24.
            offsetTop = (int) (layout.spinnerDistance - Math.abs(layout.originalOffset));
        } else {
            offsetTop = (int) layout.spinnerDistance;
        }
        int targetTop = ((int) ((offsetTop - layout.fromOffset) * interpolatedTime)) + layout.fromOffset;
        // The target is turned into a delta from the header's current top: moving from 0 to 24,
        // time 0.5 gives 12, so a header already at 4 moves by 8.
        int offset = targetTop - layout.headerContainer.getTop();
        layout.setHeaderOffset(offset, false);
    }

    @Override
    public void setAnimationListener(Animation.AnimationListener listener) {
        super.setAnimationListener(listener);
    }
}
