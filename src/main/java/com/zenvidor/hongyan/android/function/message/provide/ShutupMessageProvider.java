/*
 * Shows ShutupMessage with the label "[禁言]" and the message's content as its text, with no send
 * progress.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import io.rong.imkit.model.ProviderTag;

@ProviderTag(messageContent = ShutupMessage.class, showProgress = false)
public class ShutupMessageProvider extends NoticeProvider<ShutupMessage> {

    public ShutupMessageProvider() {
        super("[禁言]");
    }

    @Override
    CharSequence getText(ShutupMessage data) {
        return data.getContent();
    }
}
