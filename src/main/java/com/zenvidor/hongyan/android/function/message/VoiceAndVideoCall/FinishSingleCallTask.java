/*
 * Runnable wrapper that closes the held HYSingleCallActivity by calling finish when run.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

class FinishSingleCallTask implements Runnable {
    final HYSingleCallActivity activity;

    FinishSingleCallTask(HYSingleCallActivity activity1) {
        this.activity = activity1;
    }

    public void run() {
        activity.finish();
    }
}
