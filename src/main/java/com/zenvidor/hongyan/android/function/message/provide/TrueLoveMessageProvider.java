/*
 * Shows TrueLoveMessage with the label "[特权过期提示]" and the message's content as its text, with no
 * send progress.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import io.rong.imkit.model.ProviderTag;

@ProviderTag(messageContent = TrueLoveMessage.class, showProgress = false)
public class TrueLoveMessageProvider extends NoticeProvider<TrueLoveMessage> {

    public TrueLoveMessageProvider() {
        super("[特权过期提示]");
    }

    @Override
    CharSequence getText(TrueLoveMessage data) {
        return data.getContent();
    }
}
