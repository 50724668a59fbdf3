/*
 * Result callback for the gift chat message. On success it casts the result to a Message and posts
 * an application event carrying a SwitchFlagBean whose flag is false. Send errors are ignored and
 * post nothing.
 */
package com.zenvidor.hongyan.android.function.message.view;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.message.bean.SwitchFlagBean;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class SendMessageCallback extends RongIMClient.ResultCallback {
    final QianzhiheGiftDialog outerDialog;

    SendMessageCallback(final QianzhiheGiftDialog dialog) {
        outerDialog = dialog;
    }

    @Override
    public void onSuccess(Object o) {
        onMessageSent((Message) o);
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {

    }

    public void onMessageSent(Message s) {
        SwitchFlagBean switchFlagBean = new SwitchFlagBean();
        switchFlagBean.setFlag(false);
        sfApplication.postEvent(switchFlagBean);
    }
}
