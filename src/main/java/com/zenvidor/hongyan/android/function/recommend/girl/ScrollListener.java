package com.zenvidor.hongyan.android.function.recommend.girl;

import com.zenvidor.hongyan.android.view.scroll.OnScrollChangeListener;

class ScrollListener implements OnScrollChangeListener {
    final GirlFragment fragment;

    ScrollListener(GirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(int dx, int dy, int offset) {
        // Slide the top bar out by at most its own height
        float translationY = 0;
        if (fragment.topView != null) {
            // Example: titleBarHeight 100, getY 0 and dy 30 give -30. With dy 150 the value clamps
            // to -100, and a positive value clamps to 0.
            translationY = fragment.topView.getY() - dy;
            translationY = Math.max(translationY, -fragment.titleBarHeight);
            translationY = Math.min(translationY, 0.0f);
            fragment.topView.setTranslationY(translationY);
        }
        // The tip and bottom bar follow the same offset, which stays 0 when topView is null.
        if (fragment.networkTip != null) {
            fragment.networkTip.setTranslationY(translationY);
        }
        if (fragment.bottomView != null) {
            fragment.bottomView.setTranslationY(translationY);
        }
    }

    @Override
    public void onScrollEnd() {
        // Polling resumes after scrolling stops, without an immediate start.
        fragment.setOverlayVisible(false);
    }
}
