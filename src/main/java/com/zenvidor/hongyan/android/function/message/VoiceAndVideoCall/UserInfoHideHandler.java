/*
 * Handler bound to the looper given at construction; every message is passed to the activity's
 * handleMessage on that looper's thread.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UserInfoHideHandler extends Handler {
    final HYBeautySingCallActivity activity;

    UserInfoHideHandler(HYBeautySingCallActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
