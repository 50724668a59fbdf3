/*
 * While the pager is locked, pull-to-refresh is off and the list's parents are asked not to
 * intercept touches; unlocking restores both.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import com.zenvidor.hongyan.android.view.CustomViewPager;

class ViewPagerTouchListener implements CustomViewPager.OnPagerLockListener {
    final GirlFragment fragment;

    ViewPagerTouchListener(GirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPagerLockChanged(boolean locked) {
        fragment.refreshLayout.setEnabled(!locked);
        fragment.recyclerView.requestDisallowInterceptTouchEvent(locked);
    }
}
