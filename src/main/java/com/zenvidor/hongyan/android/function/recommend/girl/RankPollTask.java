/*
 * A timer task run on each poll tick. From Friday to Sunday it asks the poller to fetch the rank.
 * On other days it posts the invalid rank to the callback on the main thread.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import java.util.TimerTask;

class RankPollTask extends TimerTask {

    final RankPoller poller;

    RankPollTask(RankPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        if (poller.isWeekendPeriod()) {
            poller.fetchRank();
        } else {
            if (poller.callback != null) {
                // 不在排行期间，在主线程回调无效排名
                poller.mainHandler.post(new RankFailureNotifier(this));
            }
        }
    }
}
