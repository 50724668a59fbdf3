/*
 * Moves the empty-list view with the pull-to-refresh header by using each header offset as its
 * vertical translation.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.View;

import com.zenvidor.hongyan.android.view.CustomPtrHeader;

class HeaderOffsetListener implements CustomPtrHeader.PositionChangeListener {
    final LiveFragment fragment;

    HeaderOffsetListener(LiveFragment liveFragment) { this.fragment = liveFragment; }

    @Override
    public void onPositionChanged(int offset) {
        // Skipped until the empty view is inflated, and while it is hidden.
        if ((this.fragment.emptyView != null) && (this.fragment.emptyView.getVisibility() == View.VISIBLE)) {
            this.fragment.emptyView.setTranslationY(offset);
        }
    }
}
