package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.os.Handler;
import android.os.Message;

/**
 * Any message it receives, whatever its what value, calls the activity's hideUserInfo().
 */
class HideUserInfoHandler extends Handler {
    final HYSingleCallActivity activity;

    HideUserInfoHandler(HYSingleCallActivity activity1) {
        super();
        this.activity = activity1;
    }

    public void handleMessage(Message msg) {
        activity.hideUserInfo();
    }
}
