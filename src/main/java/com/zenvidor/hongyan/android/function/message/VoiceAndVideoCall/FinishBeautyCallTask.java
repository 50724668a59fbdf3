/*
 * Runnable wrapper that closes the held HYBeautySingCallActivity by calling finish when run.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

class FinishBeautyCallTask implements Runnable {
    final HYBeautySingCallActivity activity;

    FinishBeautyCallTask(HYBeautySingCallActivity hYBeautySingCallActivity) {
        this.activity = hYBeautySingCallActivity;
    }

    public void run() {
        this.activity.finish();
    }
}
