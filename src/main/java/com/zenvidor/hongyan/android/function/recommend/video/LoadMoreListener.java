/*
 * Bridges LoadMoreRecyclerView's load-more callback to VideoFragment.loadMore, holding the
 * fragment so the call can reach it.
 */
package com.zenvidor.hongyan.android.function.recommend.video;

import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;

class LoadMoreListener implements LoadMoreRecyclerView.LoadMoreListener {
    final VideoFragment fragment;

    LoadMoreListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }
}
