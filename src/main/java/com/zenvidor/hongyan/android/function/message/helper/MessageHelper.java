package com.zenvidor.hongyan.android.function.message.helper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * Tells a beauty in the private chat that the user opened Zhenai for her: the text and extra come
 * with the purchase result.
 */
public class MessageHelper {

    public static void sendZhenaiMessage(String content, String extra, String beautyId) {
        TextMessage textMessage = TextMessage.obtain(content);
        textMessage.setExtra(extra);
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, beautyId, textMessage, content, content, null, null);
        }
    }
}
