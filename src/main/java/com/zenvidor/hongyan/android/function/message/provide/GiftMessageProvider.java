/*
 * Renders a gift as a one-line chat row. The row text is content, a space, then reward; for
 * example, "rose" and "+5" give "rose +5", and a null part prints as null.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import io.rong.imkit.model.ProviderTag;

@ProviderTag(messageContent = GiftMessage.class, showProgress = false)
public class GiftMessageProvider extends NoticeProvider<GiftMessage> {

    public GiftMessageProvider() {
        super("[礼物]");
    }

    @Override
    CharSequence getText(GiftMessage data) {
        return data.getContent() + " " + data.getReward();
    }
}
