/*
 * Passes the list's load-more event to GirlFragment.loadMore, which asks for the next page only
 * while the loader reports more pages.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;

class LoadMoreListener implements LoadMoreRecyclerView.LoadMoreListener {
    final GirlFragment fragment;

    LoadMoreListener(GirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }
}
