package com.zenvidor.hongyan.android.function.message.manager;

import java.util.TimerTask;

class PollTask extends TimerTask {

    final ImUserInfoPoller owner;

    PollTask(ImUserInfoPoller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.pendingIds != null) {
            // Ids filtered out here are removed from pendingIds, so later ticks do not retry them.
            owner.pendingIds = this.owner.filterStale(owner.pendingIds);
            if (owner.pendingIds != null && owner.pendingIds.size() > 0) {
                this.owner.dispatchFetch(owner.pendingIds);
            }
        }
    }
}
