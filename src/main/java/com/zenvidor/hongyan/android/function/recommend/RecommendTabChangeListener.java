/*
 * Hands the tag of each newly selected tab from the tab host to RecommendFragment.selectTab.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.widget.TabHost;

class RecommendTabChangeListener implements TabHost.OnTabChangeListener
{
    final RecommendFragment fragment;

    RecommendTabChangeListener(RecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(String tabId)
    {
        fragment.selectTab(tabId);
    }
}
