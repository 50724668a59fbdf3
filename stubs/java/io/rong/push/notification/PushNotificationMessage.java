// Stand-in for the IM SDK's push library (RongCloud io.rong.push.notification.PushNotificationMessage).
package io.rong.push.notification;

import io.rong.imlib.model.Conversation;

/**
 * Unlike the SDK's Parcelable class with setters, this one is fixed at construction.
 */
public class PushNotificationMessage {
    private final Conversation.ConversationType conversationType;
    private final String objectName;
    private final String pushContent;
    private final String senderId;

    public PushNotificationMessage(Conversation.ConversationType conversationType, String objectName,
                                   String pushContent, String senderId) {
        this.conversationType = conversationType;
        this.objectName = objectName;
        this.pushContent = pushContent;
        this.senderId = senderId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getSenderId() {
        return senderId;
    }
}
