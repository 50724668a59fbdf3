/*
 * Applies an unread message count for one conversation, given by type and target id, to its row in
 * the ImConversationListFragment. Only that row is redrawn, not the whole list. An error only
 * prints a message to standard error.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class UnreadCountCallback extends RongIMClient.ResultCallback<Integer> {
    final ImConversationListFragment fragment;
    final String targetId;
    final Conversation.ConversationType type;

    UnreadCountCallback(ImConversationListFragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.type = type;
        this.targetId = targetId;
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onSuccess(Integer count) {
        onUnreadCountLoaded(count);
    }

    public void onUnreadCountLoaded(Integer count) {
        // The row is looked up when the count arrives; if it is gone by then, the count is
        // dropped.
        int position = this.fragment.adapter.findPosition(this.type, this.targetId);
        if (position >= 0) {
            // For the rebind below, getChildAt needs an index among visible children: position 7
            // with first visible 5 gives child 2, and a row off screen gives a null view.
            UIConversation item = (UIConversation) this.fragment.adapter.getItem(position);
            item.setUnReadMessageCount(count.intValue());
            // Rebind the visible row so the new unread count is shown
            this.fragment.adapter.getView(position, this.fragment.listView.getChildAt(position - this.fragment.listView.getFirstVisiblePosition()), this.fragment.listView);
        }
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onError(RongIMClient.ErrorCode e) {
        System.err.print("Throw exception when get unread message count from ipc remote side!");
    }
}
