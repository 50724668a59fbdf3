/*
 * Hands the list's end-of-scroll event to the current pager's onRefreshRequested.
 */
package com.zenvidor.hongyan.android.function.honey;

import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;

class LoadMoreListener implements LoadMoreRecyclerView.LoadMoreListener {
    private final HoneyListActivity activity;

    LoadMoreListener(HoneyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Before loadData creates the pager, the event is dropped.
        if (activity.dataLoader != null) {
            activity.dataLoader.onRefreshRequested();
        }
    }
}
