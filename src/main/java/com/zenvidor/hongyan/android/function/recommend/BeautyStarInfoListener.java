/*
 * Adds one more tab to BeautyRecommendFragment once StarBeautyManager reports its data ready. It
 * does so only if the info holds both this-week and last-week star gifts and the fragment is still
 * attached, since getResources needs that.
 */
package com.zenvidor.hongyan.android.function.recommend;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.common.NavigationTarget;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.StarBeautyManager;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyInfoBean;

class BeautyStarInfoListener implements StarBeautyManager.DataReadyListener
{
    final BeautyRecommendFragment fragment;

    BeautyStarInfoListener(BeautyRecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReady()
    {
        StarBeautyInfoBean info = StarBeautyManager.getInstance().getInfo();
        if ((info != null) && (info.getThis_week_star_gift() != null) && (info.getLast_week_star_gift() != null) && (fragment.isAdded()))
        {
            NavigationTarget target = new NavigationTarget(fragment.getResources().getString(R.string.tab_xingnvlang), StarBeautyFragment.class);
            fragment.tabs.add(target);
            // The target is appended to tabs even without a tab host. The visible tab is added at
            // the last index, and the row restyled, only once tabHost exists.
            if (fragment.tabHost != null)
            {
                fragment.addTab(target, fragment.tabs.size() - 1, fragment.tabs.size());
                fragment.styleTabs();
            }
        }
    }
}
