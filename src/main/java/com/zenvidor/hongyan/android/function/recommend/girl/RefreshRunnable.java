/*
 * Closes GirlFragment's refresh header; refreshWithDelay posts it 300 ms after showing the result.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

class RefreshRunnable implements Runnable {
    final GirlFragment fragment;

    RefreshRunnable(GirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.refreshComplete();
    }
}
