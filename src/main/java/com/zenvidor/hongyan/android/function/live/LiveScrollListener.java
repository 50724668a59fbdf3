/*
 * Moves the title bar with list scrolling and turns off auto refresh once a scroll ends.
 */
package com.zenvidor.hongyan.android.function.live;

class LiveScrollListener implements com.zenvidor.hongyan.android.view.scroll.OnScrollChangeListener {
    final LiveFragment fragment;

    LiveScrollListener(LiveFragment liveFragment) { this.fragment = liveFragment; }

    @Override
    public void onScrollChanged(final int dx, final int dxConsumed, final int dy) {
        // Shifts the bar by dxConsumed and clamps it between -headerHeight and 0; e.g. height 120,
        // y -100 and a scroll of 50 give -120.
        float y = this.fragment.titleBar.getY() - dxConsumed;
        y = Math.min(Math.max(y, -this.fragment.headerHeight), 0.0F);
        this.fragment.titleBar.setY(y);
    }

    @Override
    public void onScrollEnd() {
        this.fragment.setAutoRefresh(false);
    }
}
