// Stand-in for the IM SDK (RongCloud io.rong.imkit.model.UIConversation): a Conversation as a list row.
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Builds a row from the conversation and the user info cache but ignores the gathered flag, unlike
 * the SDK, which uses it to merge conversations of one type into a single row.
 */
public class UIConversation {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String title;
    private Uri iconUrl;
    private boolean top;
    private int unReadMessageCount;
    private MessageContent messageContent;
    private long time;

    public static UIConversation obtain(Conversation conversation, boolean gathered) {
        UIConversation ui = new UIConversation();
        ui.conversationType = conversation.getConversationType();
        ui.targetId = conversation.getTargetId();
        ui.title = conversation.getConversationTitle();
        ui.top = conversation.isTop();
        ui.unReadMessageCount = conversation.getUnreadMessageCount();
        ui.messageContent = conversation.getLatestMessage();
        ui.time = conversation.getSentTime();
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(ui.targetId);
        if (info != null) {
            if (ui.title == null) {
                ui.title = info.getName();
            }
            ui.iconUrl = info.getPortraitUri();
        }
        return ui;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public boolean isTop() {
        return top;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int count) {
        this.unReadMessageCount = count;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public long getUIConversationTime() {
        return time;
    }
}
