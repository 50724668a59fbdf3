/*
 * Passes the list's load-more requests to GirlLoveListActivity's loader. The activity's loader
 * field is read at each call, so a loader created after this listener is still used.
 */
package com.zenvidor.hongyan.android.function.mine.girllove;

import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;

class LoadMoreListener implements LoadMoreRecyclerView.LoadMoreListener {
    final GirlLoveListActivity activity;

    LoadMoreListener(GirlLoveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // No loader exists when the list was never loaded.
        if (activity.loader != null) {
            activity.loader.loadMore();
        }
    }
}
