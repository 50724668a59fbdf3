package com.zenvidor.hongyan.android.storage;

import android.os.Handler;
import android.os.Message;

class PlayHandler extends Handler {
    final AudioPlayManager manager;

    PlayHandler(AudioPlayManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Progress tick that reports remaining whole seconds. It is skipped unless something
            // is playing and a listener is set.
            case 1:
                if (this.manager.getActivePlayer() != null && this.manager.listener != null) {
                    int current = this.manager.mediaPlayer.getCurrentPosition();
                    int fullTime = this.manager.mediaPlayer.getDuration();
                    int remain = (int) ((fullTime - current) / 1000.);
                    this.manager.listener.onProgress(remain);
                }
                break;
            case 2:// 靠近听筒，切换播放方式,黑屏
                // The screen is blanked only once the 200 ms delay after a near reading has
                // passed.
                this.manager.acquireWakeLock();
                break;
            default:
                break;
        }

    }
}
