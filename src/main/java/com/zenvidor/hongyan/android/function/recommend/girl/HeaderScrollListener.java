/*
 * Slides the top view, network tip and bottom view up together as the list scrolls, following the
 * scroll delta. The offset never goes above zero or below minus the title bar height.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import com.zenvidor.hongyan.android.view.scroll.OnScrollChangeListener;

class HeaderScrollListener implements OnScrollChangeListener {

    final RecommendUserFragment fragment;

    HeaderScrollListener(RecommendUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(int dx, int dy, int offset) {
        float shift;
        if (fragment.topView != null) {
            // getY already includes the current translation, so each delta adds to the offset set
            // by earlier scrolls.
            shift = fragment.topView.getY() - dy;
            // For example, with titleBarHeight 120 and getY 0, dy 50 gives -50, and dy 200 is
            // clamped to -120.
            shift = Math.max(shift, -fragment.titleBarHeight);
            shift = Math.min(shift, 0);
            fragment.topView.setTranslationY(shift);
        } else {
            // With no top view, the network tip and bottom view are reset to zero translation.
            shift = 0;
        }

        if (fragment.networkTip != null) {
            fragment.networkTip.setTranslationY(shift);
        }

        if (fragment.bottomView != null) {
            fragment.bottomView.setTranslationY(shift);
        }
    }

    @Override
    public void onScrollEnd() {

    }
}
