/*
 * Decides what happens when the refresh animator ends: with a positive trigger value and a refresh
 * listener present, it marks the layout as loading and fires onRefresh; otherwise it resets the
 * layout and clears loading.
 */
package com.zenvidor.hongyan.android.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RefreshEndListener extends AnimatorListenerAdapter {
    final int triggerRefresh;
    final SuperSwipeRefreshLayout layout;

    RefreshEndListener(SuperSwipeRefreshLayout layout, int triggerRefresh) {
        this.layout = layout;
        this.triggerRefresh = triggerRefresh;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (triggerRefresh > 0 && layout.refreshListener != null) {
            layout.loading = true;
            layout.refreshListener.onRefresh();
        } else {
            layout.reset();
            layout.loading = false;
        }
    }
}
