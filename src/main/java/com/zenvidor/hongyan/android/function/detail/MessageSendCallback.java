/*
 * Send callback for the feedback text message. onSuccess forwards the Integer to onSendResult,
 * which is empty, and onError ignores the failure, so the send outcome changes nothing.
 */
package com.zenvidor.hongyan.android.function.detail;

import io.rong.imlib.RongIMClient;

class MessageSendCallback extends RongIMClient.SendMessageCallback {
    final UserFeedbackActivity activity;
    MessageSendCallback(UserFeedbackActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(Integer o) {
        onSendResult((Integer) o);
    }

    public void onSendResult(Integer o) {

    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

    }
}
