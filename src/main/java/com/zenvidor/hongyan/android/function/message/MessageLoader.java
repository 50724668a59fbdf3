/*
 * Singleton that passes a conversation type, target id and count to EmojiMessageAdapter, which
 * delivers the messages as a list of UIMessage to the callback.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.imkit.model.EmojiMessageAdapter;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Loads the newest stored messages of one conversation.
 */
class MessageLoader {
    private static final MessageLoader INSTANCE = new MessageLoader();

    static MessageLoader getInstance() {
        return INSTANCE;
    }

    void loadMessages(Conversation.ConversationType type, String targetId, int count, RongIMClient.ResultCallback<List<UIMessage>> callback) {
        // EmojiMessageAdapter must have been initialised first, through MessageInitializer.init;
        // until then getInstance can be null.
        EmojiMessageAdapter.getInstance().getLatestMessages(type, targetId, count, callback);
    }
}
