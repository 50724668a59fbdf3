/*
 * Runs on the controller's Timer thread and only posts progress message 2 to the UI handler, where
 * the actual update happens.
 */
package com.zenvidor.hongyan.android.function.live;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final MediaPlaybackController controller;

    ProgressTimerTask(MediaPlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.uiHandler.sendEmptyMessage(2);
    }
}
