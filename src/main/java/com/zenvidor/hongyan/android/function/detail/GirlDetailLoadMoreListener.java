/*
 * Forwards the replay list's load-more event to replayLoader, which requests the next page only
 * when it is not already loading and more pages remain.
 */
package com.zenvidor.hongyan.android.function.detail;

import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;

class GirlDetailLoadMoreListener implements LoadMoreRecyclerView.LoadMoreListener {
    final GirlDetailActivity detailActivity;

    GirlDetailLoadMoreListener(GirlDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onLoadMore() {
        this.detailActivity.replayLoader.loadMore();
    }
}
