/*
 * Looks up the child fragment tagged with the name of RecommendFragment's second tab and stores it
 * as starBeautyFragment. When it is present, it also gets msgLayout as its top view for margin
 * offsets.
 */
package com.zenvidor.hongyan.android.function.recommend;

import com.zenvidor.hongyan.android.function.common.NavigationTarget;

class RecommendStarFragmentFinder implements Runnable
{
    final RecommendFragment fragment;

    RecommendStarFragmentFinder(RecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.starBeautyFragment = ((StarBeautyFragment)fragment.getChildFragmentManager().findFragmentByTag(((NavigationTarget)fragment.tabs.get(1)).getName()));
        if (fragment.starBeautyFragment != null)
            fragment.starBeautyFragment.setTopView(fragment.msgLayout);
    }
}
