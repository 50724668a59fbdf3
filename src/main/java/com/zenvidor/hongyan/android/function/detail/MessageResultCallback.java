/*
 * RongIMClient result callback used when UserFeedbackActivity sends its message. onSuccess casts
 * the result to Message and hands it to onMessageResult, which, like onError, does nothing.
 */
package com.zenvidor.hongyan.android.function.detail;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class MessageResultCallback extends RongIMClient.ResultCallback {
    final UserFeedbackActivity activity;
    MessageResultCallback(UserFeedbackActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(Object o) {
        onMessageResult((Message) o);
    }

    public void onMessageResult(Message o) {

    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
