/*
 * Forwards every refresh status change from StarBeautyStateManager to
 * StarBeautyFragment.refreshWithStatus, which updates the layout and completes the pull shortly
 * after.
 */
package com.zenvidor.hongyan.android.function.recommend;

import com.zenvidor.hongyan.android.function.recommend.starbeauty.StarBeautyStateManager;

class StarBeautyRefreshListener implements StarBeautyStateManager.StarBeautyStateListener
{
    final StarBeautyFragment fragment;

    StarBeautyRefreshListener(StarBeautyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshStatusChanged(boolean status)
    {
        fragment.refreshWithStatus(status);
    }
}
