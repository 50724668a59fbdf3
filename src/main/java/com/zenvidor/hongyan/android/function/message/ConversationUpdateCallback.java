/*
 * Keeps the ImConversationListFragment's adapter in step with a conversation update.
 * toUIConversation merges the reloaded list into one UIConversation, which replaces any row with
 * the same type and target id. It is inserted where ConversationListUtils places it, and failures
 * leave the list untouched.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.ConversationListUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class ConversationUpdateCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    final ImConversationListFragment fragment;

    ConversationUpdateCallback(ImConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onSuccess(List<Conversation> conversations) {
        onConversationUpdated(conversations);
    }

    public void onConversationUpdated(List<Conversation> list) {
        // Nothing happens for a null or empty list, not even a redraw.
        if (list == null || list.size() == 0) {
            return;
        }
        UIConversation conver = this.fragment.toUIConversation(list);
        int atPos = this.fragment.adapter.findPosition(conver.getConversationType(), conver.getConversationTargetId());
        // Removing the old row before computing the index keeps the list free of duplicates.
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
