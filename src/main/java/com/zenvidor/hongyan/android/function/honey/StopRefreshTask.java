/*
 * Posted after a 300 ms delay to end the list's pull-to-refresh animation.
 */
package com.zenvidor.hongyan.android.function.honey;

class StopRefreshTask implements Runnable {
    private final HoneyListActivity activity;

    StopRefreshTask(HoneyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.refreshComplete();
    }
}
