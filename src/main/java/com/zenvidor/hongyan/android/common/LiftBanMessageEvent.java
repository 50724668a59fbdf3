/*
 * Event object that carries an IM message; it has a setter only.
 */
package com.zenvidor.hongyan.android.common;

import io.rong.imlib.model.Message;

public class LiftBanMessageEvent {
    private Message message;

    public void setMessage(Message message) {
        this.message = message;
    }
}
