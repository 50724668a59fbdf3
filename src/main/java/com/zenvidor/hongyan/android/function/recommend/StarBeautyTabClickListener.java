/*
 * Handles a click on one of StarBeautyFragment's tabs by switching the tab host to tabIndex and
 * storing it as currentTab.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.function.common.NavigationTarget;

class StarBeautyTabClickListener implements View.OnClickListener
{
    final StarBeautyFragment fragment;
    final int tabIndex;

    StarBeautyTabClickListener(StarBeautyFragment fragment, int tabIndex)
    {
        this.fragment = fragment;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View view)
    {
        fragment.tabHost.setCurrentTab(tabIndex);
        // Clicking the already-current tab instead looks up its child by tab name, calls
        // releaseFragment if it is a BaseFragment, and returns without touching currentTab.
        if (tabIndex == fragment.currentTab)
        {
            Fragment tabFragment = fragment.getChildFragmentManager().findFragmentByTag(((NavigationTarget)fragment.tabs.get(tabIndex)).getName());
            if ((tabFragment instanceof BaseFragment))
                ((BaseFragment)tabFragment).releaseFragment();
            return;
        }
        fragment.currentTab = tabIndex;
    }
}
