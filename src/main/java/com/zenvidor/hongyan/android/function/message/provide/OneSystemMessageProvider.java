/*
 * Shows OneSystemMessage in conversation lists with the label "[系统消息]". Its text is the message's
 * title, and no send progress is shown.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import io.rong.imkit.model.ProviderTag;

@ProviderTag(messageContent = OneSystemMessage.class, showProgress = false)
public class OneSystemMessageProvider extends NoticeProvider<OneSystemMessage> {

    public OneSystemMessageProvider() {
        super("[系统消息]");
    }

    @Override
    CharSequence getText(OneSystemMessage data) {
        return data.getTitle();
    }
}
