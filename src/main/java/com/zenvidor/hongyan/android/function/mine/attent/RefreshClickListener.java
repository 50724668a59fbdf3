/*
 * One class serves two screens. The constructor used sets exactly one of the two fields, and
 * onClick branches on which one is set. The follow list reloads its current page, which its
 * onResult sets back to 1 after a failure. The recommend list shows its own loading bar and
 * restarts its loader.
 */
package com.zenvidor.hongyan.android.function.mine.attent;

import android.view.View;

/**
 * The no-network layout's retry: hides it and loads the list's first page again.
 */
class RefreshClickListener implements View.OnClickListener {
    final AttentListActivity attentList;
    final RecommendBeautyListActivity recommendList;

    RefreshClickListener(AttentListActivity activity) {
        this.attentList = activity;
        this.recommendList = null;
    }

    RefreshClickListener(RecommendBeautyListActivity activity) {
        this.attentList = null;
        this.recommendList = activity;
    }

    @Override
    public void onClick(View v) {
        // attentList is null only when built for the recommend screen.
        if (attentList != null) {
            attentList.noNetworkLayout.setVisibility(View.GONE);
            attentList.loadData();
        } else {
            recommendList.noNetworkLayout.setVisibility(View.GONE);
            recommendList.loadingBar.setVisibility(View.VISIBLE);
            recommendList.loader.start();
        }
    }
}
