/*
 * Runnable that calls refreshComplete on VideoFragment's refresh layout when run, closing the pull
 * header.
 */
package com.zenvidor.hongyan.android.function.recommend.video;

class RefreshRunnable implements Runnable {
    final VideoFragment fragment;

    RefreshRunnable(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.refreshComplete();
    }
}
