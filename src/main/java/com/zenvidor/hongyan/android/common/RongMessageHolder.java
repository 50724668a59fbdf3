/*
 * Mutable holder for a single IM library Message; it is null until setMessage is called.
 */
package com.zenvidor.hongyan.android.common;

import io.rong.imlib.model.Message;

public class RongMessageHolder {
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
