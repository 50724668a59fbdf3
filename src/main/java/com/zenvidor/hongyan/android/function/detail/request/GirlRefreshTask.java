package com.zenvidor.hongyan.android.function.detail.request;

import java.util.Timer;

/**
 * Polls the beauty's live status while started: at once, then every 30 seconds.
 */
public class GirlRefreshTask {
    String beautyUid;
    private Timer timer;

    public GirlRefreshTask(String beautyUid) {
        this.beautyUid = beautyUid;
    }

    public void start() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new LiveStatusTimerTask(this), 0, 30 * 1000);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
