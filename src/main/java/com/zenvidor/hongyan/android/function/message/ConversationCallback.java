/*
 * Handles the result of loading a conversation through RongIMClient for the message list fragment.
 * A loaded conversation replaces the fragment's copy but keeps any title already set. It then
 * records the unread count for ordinary chat types, starts message loading from the conversation's
 * sent time, and fetches unread mentions when there are any. Last, it clears the unread status for
 * every type except chat rooms. Every success, even one with a null conversation, ends by sending
 * empty message 1 to the fragment's handler. Errors are only logged.
 */
package com.zenvidor.hongyan.android.function.message;

import android.text.TextUtils;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class ConversationCallback extends RongIMClient.ResultCallback<Conversation> {

    final ImBeautyMessageListFragment eh;

    ConversationCallback(ImBeautyMessageListFragment fragment) {
        eh = fragment;
    }

    @Override
    public void onSuccess(Conversation conversation) {
        onConversationLoaded(conversation);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        RLog.e("ImBeautyMessageListFragment", "fail, " + errorCode.toString());
    }

    public void onConversationLoaded(Conversation conversation) {
        if (conversation != null) {
            // The old title must be copied now, because eh.conversation is replaced on the next
            // line. This line reads eh.conversation, so the fragment must already hold a
            // conversation.
            if (!TextUtils.isEmpty(eh.conversation.getConversationTitle()))
                conversation.setConversationTitle(eh.conversation.getConversationTitle());
            eh.conversation = conversation;

            // The unread count is taken only when unread loading is enabled and the type is not
            // app public service, public service, customer service or chat room. In every other
            // case eh.unreadCount keeps its earlier value.
            if (eh.unreadLoadEnabled &&
                    conversation.getConversationType() != Conversation.ConversationType.APP_PUBLIC_SERVICE &&
                    conversation.getConversationType() != Conversation.ConversationType.PUBLIC_SERVICE &&
                    conversation.getConversationType() != Conversation.ConversationType.CUSTOMER_SERVICE &&
                    conversation.getConversationType() != Conversation.ConversationType.CHATROOM)
                eh.unreadCount = eh.conversation.getUnreadMessageCount();

            eh.loadMessages(conversation.getConversationType(), conversation.getTargetId(), conversation.getSentTime());
            // mentionPending is cleared before the mention query is issued, whether or not that
            // query runs.
            eh.mentionPending = false;
            if (eh.conversation.getMentionedCount() > 0)
                RongIMClient.getInstance().getUnreadMentionedMessages(eh.conversation.getConversationType(), eh.conversation.getTargetId(), new MessageListCallback(this));

            // 清除未读状态
            if (eh.conversation != null && eh.conversation.getConversationType() != Conversation.ConversationType.CHATROOM)
                RongIM.getInstance().clearMessagesUnreadStatus(eh.conversation.getConversationType(), eh.conversation.getTargetId(), (RongIMClient.ResultCallback) null);
        }
        // This sits outside the null check, so message 1 is sent on every successful callback.
        eh.getHandler().sendEmptyMessage(1);
    }
}
