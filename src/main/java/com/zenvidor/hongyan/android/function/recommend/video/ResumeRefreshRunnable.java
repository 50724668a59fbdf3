/*
 * Runnable that calls VideoFragment.releaseFragment when run, holding the fragment reference until
 * then.
 */
package com.zenvidor.hongyan.android.function.recommend.video;

class ResumeRefreshRunnable implements Runnable {
    final VideoFragment fragment;

    ResumeRefreshRunnable(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.releaseFragment();
    }
}
