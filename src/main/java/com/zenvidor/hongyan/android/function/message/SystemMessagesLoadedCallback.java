/*
 * Keeps only the loaded messages whose object name is HY:onenews or HY:multnews and appends them,
 * in order, to the end of the activity's messages. It then signals the activity's handler to show
 * them. On error nothing is appended and the handler is not signalled.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;

import java.util.List;

class SystemMessagesLoadedCallback extends RongIMClient.ResultCallback<List<UIMessage>> {
    final SystemMessageActivity activity;

    SystemMessagesLoadedCallback(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<UIMessage> list) {
        for (UIMessage message : list) {
            if ("HY:onenews".equals(message.getObjectName()) || "HY:multnews".equals(message.getObjectName())) {
                activity.messages.addLast(message);
            }
        }
        // The handler is signalled even when nothing matched, so the list is still built; what is
        // 0, and SystemMessageHandler never reads it.
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
