/*
 * Shows TwoSystemMessage with the label "[系统消息]", using the first item's title as its text.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import io.rong.imkit.model.ProviderTag;

@ProviderTag(messageContent = TwoSystemMessage.class, showProgress = false)
public class TwoSystemMessageProvider extends NoticeProvider<TwoSystemMessage> {

    public TwoSystemMessageProvider() {
        super("[系统消息]");
    }

    @Override
    CharSequence getText(TwoSystemMessage data) {
        // When there are no items the text is "" rather than null.
        return data.getFirstMessage() == null ? "" : data.getFirstMessage().getTitle();
    }
}
