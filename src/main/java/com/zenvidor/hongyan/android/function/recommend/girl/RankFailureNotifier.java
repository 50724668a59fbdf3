/*
 * Passes the invalid rank value to the poller's callback through onSuccess, if a callback is set;
 * it is posted to the main thread.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

class RankFailureNotifier implements Runnable {

    final RankPollTask task;

    RankFailureNotifier(RankPollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.poller.callback != null) {
            task.poller.callback.onSuccess(RankPoller.RANK_INVALID_IF_NONE);
        }
    }
}
