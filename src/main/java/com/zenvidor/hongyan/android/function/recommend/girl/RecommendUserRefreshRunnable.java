/*
 * Lets the end of a pull-to-refresh be posted to run later; it reads refreshLayout when it runs,
 * not when it is built.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

/**
 * Runnable wrapper that only calls refreshComplete() on refreshLayout.
 */
class RecommendUserRefreshRunnable implements Runnable {

    final RecommendUserFragment fragment;

    RecommendUserRefreshRunnable(RecommendUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.refreshComplete();
    }
}
