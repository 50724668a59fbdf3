/*
 * Forwards each tab change to StarBeautyFragment.onTabSelected, which resumes the matching child
 * fragment and pauses the others.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.widget.TabHost;

class StarBeautyTabChangeListener implements TabHost.OnTabChangeListener
{
    final StarBeautyFragment fragment;

    StarBeautyTabChangeListener(StarBeautyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(String tabId)
    {
        fragment.onTabSelected(tabId);
    }
}
