// Stand-in for the IM SDK (RongCloud io.rong.imkit.model.Event): events imkit posts on its event bus.
package io.rong.imkit.model;

import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class Event {
    /** The conversation an event is about. */
    public abstract static class ConversationEvent {
        private final Conversation.ConversationType type;
        private final String targetId;

        protected ConversationEvent(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public Conversation.ConversationType getType() {
            return type;
        }

        public String getTargetId() {
            return targetId;
        }
    }

    public static class ConnectEvent {
    }

    public static class ConversationRemoveEvent extends ConversationEvent {
        public ConversationRemoveEvent(Conversation.ConversationType type, String targetId) {
            super(type, targetId);
        }
    }

    public static class ConversationUnreadEvent extends ConversationEvent {
        public ConversationUnreadEvent(Conversation.ConversationType type, String targetId) {
            super(type, targetId);
        }
    }

    public static class GroupUserInfoEvent {
        private final GroupUserInfo userInfo;

        public GroupUserInfoEvent(GroupUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public GroupUserInfo getUserInfo() {
            return userInfo;
        }
    }

    public static class InputViewEvent {
        private final boolean visible;

        private InputViewEvent(boolean visible) {
            this.visible = visible;
        }

        public static InputViewEvent obtain(boolean visible) {
            return new InputViewEvent(visible);
        }
    }

    public static class MessageDeleteEvent {
        private final List<Integer> messageIds;

        public MessageDeleteEvent(List<Integer> messageIds) {
            this.messageIds = messageIds;
        }

        public List<Integer> getMessageIds() {
            return messageIds;
        }
    }

    public static class MessagesClearEvent extends ConversationEvent {
        public MessagesClearEvent(Conversation.ConversationType type, String targetId) {
            super(type, targetId);
        }
    }

    public static class OnMessageSendErrorEvent {
        private final Message message;

        public OnMessageSendErrorEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    public static class OnReceiveMessageEvent {
        private final Message message;
        private final int left;

        public OnReceiveMessageEvent(Message message, int left) {
            this.message = message;
            this.left = left;
        }

        public Message getMessage() {
            return message;
        }

        public int getLeft() {
            return left;
        }
    }

    public static class OnReceiveMessageProgressEvent {
        private final Message message;
        private final int progress;

        public OnReceiveMessageProgressEvent(Message message, int progress) {
            this.message = message;
            this.progress = progress;
        }

        public Message getMessage() {
            return message;
        }

        public int getProgress() {
            return progress;
        }
    }

    public static class PlayAudioEvent {
        public MessageContent content;
        public boolean continuously;
    }

    public static class PublicServiceFollowableEvent {
        private final boolean follow;

        public PublicServiceFollowableEvent(boolean follow) {
            this.follow = follow;
        }

        public boolean isFollow() {
            return follow;
        }
    }

    public static class ReadReceiptEvent {
        private final Message message;

        public ReadReceiptEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }
}
