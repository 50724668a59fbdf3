package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.os.Handler;
import android.os.Message;

/**
 * Any message it receives, whatever its what value, calls the activity's stopTimer().
 */
class CallTimeoutHandler extends Handler {
    final HYSingleCallActivity activity;

    CallTimeoutHandler(HYSingleCallActivity activity1) {
        super();
        this.activity = activity1;
    }

    public void handleMessage(Message msg) {
        activity.stopTimer();
    }
}
