// Stand-in for the IM SDK (RongCloud io.rong.imkit.model.EmojiMessageAdapter): pages through the
// stored messages of a conversation as UIMessages.
package io.rong.imkit.model;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class EmojiMessageAdapter {
    private static EmojiMessageAdapter instance;

    private EmojiMessageAdapter() {
    }

    public static void init(RongContext context) {
        instance = new EmojiMessageAdapter();
    }

    public static EmojiMessageAdapter getInstance() {
        return instance;
    }

    /** The newest count messages, oldest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  RongIMClient.ResultCallback<List<UIMessage>> callback) {
        List<Message> all = RongIMClient.getInstance().getMessages(type, targetId);
        List<UIMessage> result = new ArrayList<>();
        for (Message m : all.subList(Math.max(0, all.size() - count), all.size())) {
            result.add(UIMessage.obtain(m));
        }
        callback.onSuccess(result);
    }

    /** Up to count messages older than oldestMessageId, newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   RongIMClient.ResultCallback<List<UIMessage>> callback) {
        List<Message> all = RongIMClient.getInstance().getMessages(type, targetId);
        List<UIMessage> result = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
            if (all.get(i).getMessageId() < oldestMessageId) {
                UIMessage ui = UIMessage.obtain(all.get(i));
                ui.setIsHistoryMessage(true);
                result.add(ui);
            }
        }
        callback.onSuccess(result);
    }
}
