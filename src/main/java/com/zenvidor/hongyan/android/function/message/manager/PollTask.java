/*
 * Timer job for ImUserInfoPoller: each run filters the pending ids, puts the filtered list back as
 * pendingIds, and fetches data for that list if it is not empty.
 */
package com.zenvidor.hongyan.android.function.message.manager;

import java.util.List;
import java.util.TimerTask;

class PollTask extends TimerTask {

    final ImUserInfoPoller owner;

    PollTask(ImUserInfoPoller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Read without the lock; the lock is taken only around the swap below.
        List<String> ids = owner.pendingIds;
        if (ids != null) {
            List<String> filtered = this.owner.filterStale(ids);
            synchronized (owner) {
                // Replaces pendingIds only if setPendingIds did not install a new list while
                // filtering ran, so a newer list is never lost.
                if (owner.pendingIds == ids) {
                    owner.pendingIds = filtered;
                }
            }
            if (filtered != null && filtered.size() > 0) {
                this.owner.dispatchFetch(filtered);
            }
        }
    }
}
