/*
 * Forwards the recycler view's load-more event straight to the recommend fragment's loadMore
 * method, with no checks of its own.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;

class RecommendUserLoadMoreListener implements LoadMoreRecyclerView.LoadMoreListener {

    final RecommendUserFragment fragment;

    RecommendUserLoadMoreListener(RecommendUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }
}
