/*
 * While the pager is locked, turns off pull-to-refresh and stops the recycler's parents from
 * taking its touch events. Both are restored when the pager unlocks.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import com.zenvidor.hongyan.android.view.CustomViewPager;

class PagerLockListener implements CustomViewPager.OnPagerLockListener {

    final RecommendUserFragment fragment;

    PagerLockListener(RecommendUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPagerLockChanged(boolean locked) {
        fragment.refreshLayout.setEnabled(!locked);
        fragment.recyclerView.requestDisallowInterceptTouchEvent(locked);
    }
}
