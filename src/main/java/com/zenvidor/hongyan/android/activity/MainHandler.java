/*
 * Main-thread handler for the home screen's delayed messages. It holds the activity through a
 * WeakReference, so a queued message does not keep a closed screen alive.
 */
package com.zenvidor.hongyan.android.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * MSG_HIDE_LIVE_TIPS removes the live-tab tip once its animation has run.
 */
class MainHandler extends Handler {
    static final int MSG_HIDE_LIVE_TIPS = 1;
    static final long LIVE_TIPS_SHOW_MS = 3000;
    final WeakReference<MainActivity> activityRef;

    MainHandler(MainActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MainActivity activity = activityRef.get();
        // A collected or finishing activity drops the message, so the hide posted 3 s after the
        // tip's bounce never touches a dead screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_HIDE_LIVE_TIPS) {
            activity.hideLiveTips();
        }
    }
}
