/*
 * Counts the seconds of a call. Each run increments the activity's duration on the timer thread
 * and posts the new value as mm:ss text to the UI thread.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.widget.TextView;

import java.util.TimerTask;

class BeautyCallTimerTask extends TimerTask {
    final HYBeautyBaseCallActivity activity;
    final TextView timeView;

    BeautyCallTimerTask(HYBeautyBaseCallActivity activity, TextView timeView) {
        this.activity = activity;
        this.timeView = timeView;
    }

    @Override
    public void run() {
        activity.duration++;
        // Copied into a final local so the posted runnable shows this tick's value even if later
        // ticks change duration.
        final int seconds = activity.duration;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: 125 seconds shows 02:05; minutes do not wrap at an hour, so 6000
                // seconds shows 100:00.
                timeView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            }
        });
    }
}
