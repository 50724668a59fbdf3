package com.zenvidor.hongyan.android.activity;

import android.widget.TabHost;

/**
 * Forwards the selected tab's tag to the home screen that owns the tab host.
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity mainActivity;
    final BeautyMainActivity beautyActivity;

    TabChangeListener(MainActivity activity) {
        this.mainActivity = activity;
        this.beautyActivity = null;
    }

    TabChangeListener(BeautyMainActivity activity) {
        this.mainActivity = null;
        this.beautyActivity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tab host has only committed the new tab's fragment; it is added here so that a tab
        // shown for the first time is found by its tag and resumed too.
        (mainActivity != null ? mainActivity : beautyActivity).getSupportFragmentManager().executePendingTransactions();
        if (mainActivity != null) {
            mainActivity.updateTabFragments(tabId);
        } else {
            beautyActivity.refreshTabs(tabId);
        }
    }
}
