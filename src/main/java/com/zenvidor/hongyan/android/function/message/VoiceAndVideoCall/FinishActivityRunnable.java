/*
 * Wraps a HYBeautySingCallActivity so that running this Runnable calls finish on it.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

class FinishActivityRunnable implements Runnable {
    final HYBeautySingCallActivity activity;

    FinishActivityRunnable(HYBeautySingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
