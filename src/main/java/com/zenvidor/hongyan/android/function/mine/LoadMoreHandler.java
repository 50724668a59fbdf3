/*
 * Passes the recycler view's load-more event to presenter.loadMore; the event is ignored while
 * presenter is null.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;

class LoadMoreHandler implements LoadMoreRecyclerView.LoadMoreListener {
    final HeroismActivity activity;

    LoadMoreHandler(HeroismActivity heroismActivity) {
        this.activity = heroismActivity;
    }

    @Override
    public void onLoadMore() {
        if (this.activity.presenter != null) {
            this.activity.presenter.loadMore();
        }
    }
}
