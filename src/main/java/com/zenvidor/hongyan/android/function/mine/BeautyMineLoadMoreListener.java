/*
 * Asks the fragment's live list loader for the next page when the recycler view reaches its end.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;

class BeautyMineLoadMoreListener implements LoadMoreRecyclerView.LoadMoreListener {


    final BeautyMineFragment fragment;

    BeautyMineLoadMoreListener(BeautyMineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.liveListLoader.loadNextPage();
    }
}
