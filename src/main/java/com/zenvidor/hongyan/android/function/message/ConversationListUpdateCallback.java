/*
 * Merges an updated list of conversations into the ImConversationListFragment's adapter as a
 * single row. The fragment's toUIConversation turns the list into one UIConversation, and any row
 * with the same type and target id is removed. The new row is then inserted at the position
 * ConversationListUtils computes. Errors are ignored.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.ConversationListUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class ConversationListUpdateCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    final ImConversationListFragment fragment;

    ConversationListUpdateCallback(ImConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onSuccess(List<Conversation> conversations) {
        onConversationListUpdated(conversations);
    }

    public void onConversationListUpdated(List<Conversation> list) {
        // A null or empty list changes nothing and skips the redraw.
        if (list == null || list.size() == 0) {
            return;
        }
        UIConversation newConversation = this.fragment.toUIConversation(list);
        int atPos = this.fragment.adapter.findPosition(newConversation.getConversationType(), newConversation.getConversationTargetId());
        // The old row must go before the index is computed, or the list would hold the
        // conversation twice.
        if (atPos >= 0) {
            this.fragment.adapter.remove(atPos);
        }
        int index = ConversationListUtils.findPositionForNewConversation(newConversation, this.fragment.adapter);
        this.fragment.adapter.add(newConversation, index);
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onError(RongIMClient.ErrorCode e) {
    }
}
