/*
 * Forwards the list's load-more request to the fragment's loader, which ignores it while a request
 * runs or when no pages remain; before the loader exists, nothing happens.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;

class LoadMoreListener implements LoadMoreRecyclerView.LoadMoreListener {
    final LiveFragment fragment;

    LoadMoreListener(LiveFragment liveFragment) { this.fragment = liveFragment; }

    @Override
    public void onLoadMore() {
        if (this.fragment.liveLoader != null) {
            this.fragment.liveLoader.loadMore();
        }
    }
}
