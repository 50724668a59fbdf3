/*
 * Completion callback for the quitChatRoom call made by QuitChatRoomRunnable. Success and error
 * are both ignored, so the outcome of leaving the chat room is not acted on.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.imlib.RongIMClient;

class QuitChatRoomCallback extends RongIMClient.OperationCallback {
    final QuitChatRoomRunnable outer;

    QuitChatRoomCallback(QuitChatRoomRunnable outer) {
        this.outer = outer;
    }

    @Override // io.rong.imlib.RongIMClient.OperationCallback
    public void onSuccess() {
    }

    @Override // io.rong.imlib.RongIMClient.OperationCallback
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
