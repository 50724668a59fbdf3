package com.zenvidor.hongyan.android.function.recommend.girl;

/**
 * Runnable wrapper that only calls c() on refreshLayout.
 */
class RefreshRunnable2 implements Runnable {

    final RecommendUserFragment fragment;

    RefreshRunnable2(RecommendUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.refreshComplete();
    }
}
