package com.zenvidor.hongyan.android.function.mine.attent;

import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;

/**
 * The end of the recommend list asks the loader for the next page.
 */
class LoadMoreListener implements LoadMoreRecyclerView.LoadMoreListener {
    final RecommendBeautyListActivity activity;

    LoadMoreListener(RecommendBeautyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loader.loadMore();
    }
}
