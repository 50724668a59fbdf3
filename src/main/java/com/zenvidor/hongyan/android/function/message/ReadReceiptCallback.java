/*
 * Completion callback for a read receipt response sent for one UI message: success marks that
 * message's read receipt info as responded, and failure only logs the error code.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.common.RLog;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;

class ReadReceiptCallback extends RongIMClient.OperationCallback {

    final ImBeautyMessageListFragment fragment;

    final UIMessage message;

    ReadReceiptCallback(ImBeautyMessageListFragment imbeautymessagelistfragment, UIMessage uimessage) {
        super();
        fragment = imbeautymessagelistfragment;
        message = uimessage;
    }

    public void onSuccess() {
        // The flag is set on the held message only, with no adapter refresh.
        message.getReadReceiptInfo().setHasRespond(true);
    }

    public void onError(io.rong.imlib.RongIMClient.ErrorCode errorcode) {
        RLog.e("ImBeautyMessageListFragment", (new StringBuilder("sendReadReceiptResponse failed, errorCode = ")).append
                (errorcode).toString());
    }
}
