/*
 * Deferred task that, when run, has the recommend user fragment update its header layout.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

class PendingLayoutRunnable implements Runnable {

    final RecommendUserFragment fragment;

    PendingLayoutRunnable(RecommendUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateHeaderLayout();
    }
}
