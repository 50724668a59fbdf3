/*
 * Ends the pull-to-refresh animation; the fragment posts this task with a delay after data
 * arrives.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking;

class RankingRefreshTask implements Runnable {
    final RankingListFragment fragment;

    RankingRefreshTask(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.refreshComplete();
    }
}
