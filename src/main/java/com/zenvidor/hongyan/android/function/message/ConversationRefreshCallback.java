package com.zenvidor.hongyan.android.function.message;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.ConversationListUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Refreshes one row whose position was recorded when the request was made.
 */
class ConversationRefreshCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    final ImConversationListFragment fragment;
    final int position;

    ConversationRefreshCallback(ImConversationListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onSuccess(List<Conversation> conversations) {
        onConversationRefreshed(conversations);
    }

    public void onConversationRefreshed(List<Conversation> list) {
        if (list == null || list.size() == 0) {
            // With no result, the row at the stored position is removed without a lookup. That
            // position must still point at the same conversation.
            if (this.position >= 0) {
                this.fragment.adapter.remove(this.position);
            }
            this.fragment.adapter.notifyDataSetChanged();
            return;
        }
        // With a result, the row is found again by type and target id, not by the stored position.
        UIConversation conver = this.fragment.toUIConversation(list);
        int atPos = this.fragment.adapter.findPosition(conver.getConversationType(), conver.getConversationTargetId());
        if (atPos >= 0) {
            this.fragment.adapter.remove(atPos);
        }
        int index = ConversationListUtils.findPositionForNewConversation(conver, this.fragment.adapter);
        this.fragment.adapter.add(conver, index);
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onError(RongIMClient.ErrorCode e) {
    }
}
