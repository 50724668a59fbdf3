// Stand-in for the IM SDK (RongCloud io.rong.imlib.model.Conversation): one conversation of the store.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    /**
     * RongCloud's ConversationType pairs each type with an int value, which it exposes through
     * getValue(); this stub keeps only the enum constants and their lowercase names, so code that
     * needs those ints cannot run against it.
     */
    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM, APP_PUBLIC_SERVICE, PUBLIC_SERVICE;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private int unreadMessageCount;
    private int mentionedCount;
    private boolean isTop;
    private MessageContent latestMessage;
    private int latestMessageId;
    private String objectName;
    private String senderUserId;
    private long sentTime;
    private long receivedTime;
    private Message.SentStatus sentStatus;

    public static Conversation obtain(ConversationType type, String targetId, String title) {
        Conversation c = new Conversation();
        c.conversationType = type;
        c.targetId = targetId;
        c.conversationTitle = title;
        return c;
    }

    public Conversation copy() {
        Conversation c = obtain(conversationType, targetId, conversationTitle);
        c.unreadMessageCount = unreadMessageCount;
        c.mentionedCount = mentionedCount;
        c.isTop = isTop;
        c.latestMessage = latestMessage;
        c.latestMessageId = latestMessageId;
        c.objectName = objectName;
        c.senderUserId = senderUserId;
        c.sentTime = sentTime;
        c.receivedTime = receivedTime;
        c.sentStatus = sentStatus;
        return c;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getMentionedCount() {
        return mentionedCount;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setLatest(Message m) {
        latestMessage = m == null ? null : m.getContent();
        latestMessageId = m == null ? 0 : m.getMessageId();
        objectName = m == null ? null : m.getObjectName();
        senderUserId = m == null ? null : m.getSenderUserId();
        sentTime = m == null ? 0 : m.getSentTime();
        receivedTime = m == null ? 0 : m.getReceivedTime();
        sentStatus = m == null ? null : m.getSentStatus();
    }
}
