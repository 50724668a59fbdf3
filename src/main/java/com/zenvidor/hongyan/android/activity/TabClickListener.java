/*
 * Click handler for one tab of either home screen. Exactly one of the two activity fields is
 * non-null, and each lookup reads the tab host, tab list and currentTab from that one. Comparing
 * the clicked index with currentTab chooses between refreshing the shown fragment and recording a
 * new selection.
 */
package com.zenvidor.hongyan.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenvidor.hongyan.android.component.MyFragmentTabHost;
import com.zenvidor.hongyan.android.function.common.NavigationTarget;

import java.util.List;

/**
 * A click on the current tab refreshes its fragment; a click on another tab selects it.
 */
class TabClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final BeautyMainActivity beautyActivity;
    final int tabIndex;

    TabClickListener(MainActivity activity, int tabIndex) {
        this.mainActivity = activity;
        this.beautyActivity = null;
        this.tabIndex = tabIndex;
    }

    TabClickListener(BeautyMainActivity activity, int tabIndex) {
        this.mainActivity = null;
        this.beautyActivity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = mainActivity != null ? mainActivity : beautyActivity;
        MyFragmentTabHost tabHost = mainActivity != null ? mainActivity.tabHost : beautyActivity.tabHost;
        List<NavigationTarget> tabs = mainActivity != null ? mainActivity.tabs : beautyActivity.tabs;
        int currentTab = mainActivity != null ? mainActivity.currentTab : beautyActivity.currentTab;
        tabHost.setCurrentTab(tabIndex);
        if (tabIndex == currentTab) {
            // The fragment is looked up using the tab's NavigationTarget name as its tag. A
            // missing fragment, or one not derived from BaseFragment, gets no refresh.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tabs.get(tabIndex).getName());
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).releaseFragment();
            }
        } else if (mainActivity != null) {
            // currentTab is kept up to date by this listener. For example, a click on tab 2 while
            // tab 0 is current stores 2, so the next click on tab 2 refreshes its fragment
            // instead.
            mainActivity.currentTab = tabIndex;
        } else {
            beautyActivity.currentTab = tabIndex;
        }
    }
}
