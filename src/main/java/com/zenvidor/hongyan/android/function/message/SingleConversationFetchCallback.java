/*
 * Places one fetched conversation into the ImConversationListFragment's adapter at its sorted
 * position. Any row with the same type and target id is removed first, and errors are ignored.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.ConversationListUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class SingleConversationFetchCallback extends RongIMClient.ResultCallback<Conversation> {
    final ImConversationListFragment fragment;

    SingleConversationFetchCallback(ImConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onSuccess(Conversation conversation) {
        onSingleConversationFetched(conversation);
    }

    public void onSingleConversationFetched(Conversation conversation) {
        // The conversation is used without a null check, so only non-null results may be delivered
        // here.
        UIConversation newConversation = UIConversation.obtain(conversation, false);
        int atPos = this.fragment.adapter.findPosition(conversation.getConversationType(), conversation.getTargetId());
        if (atPos >= 0) {
            // Dropping the existing row first keeps a single row per type and target id.
            this.fragment.adapter.remove(atPos);
        }
        int index = ConversationListUtils.findPositionForNewConversation(newConversation, this.fragment.adapter);
        this.fragment.adapter.add(newConversation, index);
        // One redraw covers both the removal and the insertion.
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onError(RongIMClient.ErrorCode e) {
    }
}
