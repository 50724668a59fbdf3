/*
 * Stores a fetched message list on the fragment reached through the owning ConversationCallback,
 * replacing the previous list; errors are ignored, leaving the old list in place.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

class MessageListCallback extends RongIMClient.ResultCallback {
    final ConversationCallback owner;

    MessageListCallback(ConversationCallback conversationcallback) {
        super();
        owner = conversationcallback;
    }

    public void onSuccess(Object obj) {
        setMessages((List<Message>) obj);
    }

    public void setMessages(List<Message> list) {
        owner.fragment.messageList = list;
    }

    public void onError(io.rong.imlib.RongIMClient.ErrorCode errorcode) {
    }
}
