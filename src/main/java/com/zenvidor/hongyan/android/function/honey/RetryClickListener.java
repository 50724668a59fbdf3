/*
 * Handles the retry button on the no-network layout: hides that layout, shows the spinner and
 * reloads.
 */
package com.zenvidor.hongyan.android.function.honey;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    private final HoneyListActivity activity;

    RetryClickListener(HoneyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.noNetworkLayout.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        // loadData builds a new pager, so any earlier pager is replaced.
        activity.loadData();
    }
}
