/*
 * Shows VIPExpiredMessage with the label "[VIP过期提示]" and the message's content as its text, with
 * no send progress.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import io.rong.imkit.model.ProviderTag;

@ProviderTag(messageContent = VIPExpiredMessage.class, showProgress = false)
public class VIPExpiredMessageProvider extends NoticeProvider<VIPExpiredMessage> {

    public VIPExpiredMessageProvider() {
        super("[VIP过期提示]");
    }

    @Override
    CharSequence getText(VIPExpiredMessage data) {
        return data.getContent();
    }
}
