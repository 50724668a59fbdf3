package com.zenvidor.hongyan.android.function.recommend.video;

import com.zenvidor.hongyan.android.view.scroll.OnScrollChangeListener;

/**
 * Slides the header, the network tip and the footer up with the list, by at most the action bar's
 * height.
 */
class UpDownScrollListener implements OnScrollChangeListener {
    final VideoFragment fragment;

    UpDownScrollListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(int dx, int dy, int offset) {
        float shift = Math.max(-fragment.actionBarHeight, Math.min(0, -offset));
        if (fragment.headerView != null) {
            fragment.headerView.setTranslationY(shift);
            fragment.networkTipView.setTranslationY(shift);
        }
        if (fragment.footerView != null) {
            fragment.footerView.setTranslationY(shift);
        }
    }

    @Override
    public void onScrollEnd() {
    }
}
