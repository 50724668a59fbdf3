package com.zenvidor.hongyan.android.function.detail.request;

import java.util.TimerTask;

/**
 * Reads owner.beautyUid on every run, so a changed uid takes effect at the next tick.
 */
class LiveStatusTimerTask extends TimerTask {

    final GirlRefreshTask owner;

    LiveStatusTimerTask(GirlRefreshTask livePlayTools) {
        owner = livePlayTools;
    }

    @Override
    public void run() {
        // Each tick re-requests the live status of the owner's beauty uid
        LiveStatusRequest request = new LiveStatusRequest(owner.beautyUid);
        request.execute();
    }

}
