// Stand-in for the IM SDK (RongCloud io.rong.imkit.model.ConversationInfo): the conversation on screen.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class ConversationInfo {
    private final Conversation.ConversationType type;
    private final String targetId;

    private ConversationInfo(Conversation.ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    public static ConversationInfo obtain(Conversation.ConversationType type, String targetId) {
        return new ConversationInfo(type, targetId);
    }

    public Conversation.ConversationType getConversationType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }
}
