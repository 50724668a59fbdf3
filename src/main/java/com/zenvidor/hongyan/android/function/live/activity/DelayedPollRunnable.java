/*
 * Posted with a 1500 ms delay by LiveStateCallback to resume the video, unless the activity is
 * already finishing.
 */
package com.zenvidor.hongyan.android.function.live.activity;

class DelayedPollRunnable implements Runnable {

    final LiveStateCallback parent;

    DelayedPollRunnable(LiveStateCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!parent.activity.isFinishing()) {
            parent.activity.playFragment.resumeVideo();
        }
    }

}
