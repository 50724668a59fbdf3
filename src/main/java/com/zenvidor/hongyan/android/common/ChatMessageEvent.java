package com.zenvidor.hongyan.android.common;

import io.rong.imlib.model.Message;

/**
 * A chat-room message, posted to the live room's screen.
 */
public class ChatMessageEvent {
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
