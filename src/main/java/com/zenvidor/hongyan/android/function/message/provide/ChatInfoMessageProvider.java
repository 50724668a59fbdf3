/*
 * Shows a ChatInfoMessage row as its raw content text. If decoding failed, content is null, and
 * the TextView shows it as empty.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import io.rong.imkit.model.ProviderTag;

@ProviderTag(messageContent = ChatInfoMessage.class, showProgress = false)
public class ChatInfoMessageProvider extends NoticeProvider<ChatInfoMessage> {

    public ChatInfoMessageProvider() {
        super("[聊天提示]");
    }

    @Override
    CharSequence getText(ChatInfoMessage data) {
        return data.getContent();
    }
}
