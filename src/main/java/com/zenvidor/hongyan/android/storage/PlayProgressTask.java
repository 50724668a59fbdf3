package com.zenvidor.hongyan.android.storage;

import java.util.TimerTask;

class PlayProgressTask extends TimerTask {
    final AudioPlayManager manager;

    PlayProgressTask(AudioPlayManager manager) {
        this.manager = manager;
    }

    /**
     * Runs on the Timer thread and only posts message 1, so listener callbacks run on the
     * handler's thread.
     */
    @Override
    public void run() {
        this.manager.progressHandler.sendEmptyMessage(1);
    }
}
