/*
 * Keeps the call timer of HYBaseCallActivity. Each run adds one second to the activity's duration
 * on the timer thread and posts the mm:ss text to the UI thread.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.widget.TextView;

import java.util.TimerTask;

class CallTimerTask extends TimerTask {
    final HYBaseCallActivity activity;
    final TextView timeView;

    CallTimerTask(HYBaseCallActivity activity, TextView timeView) {
        this.activity = activity;
        this.timeView = timeView;
    }

    @Override
    public void run() {
        activity.duration++;
        // A final copy, so the runnable shows the value of this tick rather than a later one.
        final int seconds = activity.duration;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: 59 seconds shows 00:59 and 61 shows 01:01; minutes keep growing past 99
                // instead of rolling over.
                timeView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            }
        });
    }
}
