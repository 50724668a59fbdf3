/*
 * Runs on a timer for LiveInfoPoller. On each tick it refreshes the list of live ids, filters it,
 * and sends one info request for the remaining ids through a reused request object.
 */
package com.zenvidor.hongyan.android.function.live.chatroom;

import com.zenvidor.hongyan.android.function.live.request.GetLiveSomeInfoRequest;

import java.util.TimerTask;

class LiveInfoPollTask extends TimerTask {

    final LiveInfoPoller poller;

    LiveInfoPollTask(LiveInfoPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        // The request is created once and reused on every later tick. Its ids are replaced before
        // each execute.
        if (poller.request == null) {
            poller.request = new GetLiveSomeInfoRequest(poller.liveIds, new LiveInfoCallback(this));
        }
        // With a provider, the id list is taken fresh on every tick. Without one, the previous,
        // already filtered list is filtered again.
        if (poller.idProvider != null) {
            poller.liveIds = poller.idProvider.getIds();
        }
        if (poller.liveIds != null) {
            // The filtered result is written back to poller.liveIds, so later ticks start from it
            // when there is no provider.
            poller.liveIds = poller.filterRecentIds(poller.liveIds);
            // A null or empty list skips the request, so no call is made with zero ids.
            if (poller.liveIds != null && poller.liveIds.size() > 0) {
                poller.request.setIds(poller.liveIds);
                poller.request.execute();
            }
        }
    }
}
