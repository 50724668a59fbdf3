/*
 * Passes each tab change reported by the tab host, as the new tab's tag, to
 * BeautyRecommendFragment.selectTab.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.widget.TabHost;

class BeautyTabChangeListener implements TabHost.OnTabChangeListener
{
    final BeautyRecommendFragment fragment;

    BeautyTabChangeListener(BeautyRecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(String tabId)
    {
        fragment.selectTab(tabId);
    }
}
