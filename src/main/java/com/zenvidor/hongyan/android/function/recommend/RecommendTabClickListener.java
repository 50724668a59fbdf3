/*
 * Handles a click on the tab at tabIndex in RecommendFragment by switching the tab host to it and
 * storing the index in currentTab.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.function.common.NavigationTarget;
import com.e.a.b_2;

class RecommendTabClickListener implements View.OnClickListener
{
    final RecommendFragment fragment;
    final int tabIndex;

    RecommendTabClickListener(RecommendFragment fragment, int tabIndex)
    {
        this.fragment = fragment;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View view)
    {
        // Only index 1 also passes the context and a fixed key to b_2.a.
        if (tabIndex == 1)
            b_2.a(fragment.context, "tuijian_xingnvlang_btn");
        fragment.tabHost.setCurrentTab(tabIndex);
        // Re-clicking the current tab instead calls releaseFragment on its child fragment and
        // returns early, so currentTab is not reassigned.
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
