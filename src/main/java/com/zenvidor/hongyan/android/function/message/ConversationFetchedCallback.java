/*
 * Moves one conversation fetched from the Rong IM client into its sorted place in the
 * ImConversationListFragment's adapter, replacing any row with the same type and target id.
 * onSuccess forwards to onConversationFetched, and errors are ignored.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.common.RLog;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.ConversationListUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class ConversationFetchedCallback extends RongIMClient.ResultCallback<Conversation> {
    final ImConversationListFragment fragment;

    ConversationFetchedCallback(ImConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onSuccess(Conversation conversation) {
        onConversationFetched(conversation);
    }

    public void onConversationFetched(Conversation conversation) {
        // A null result is only logged under the fragment's TAG; the list stays as it was.
        if (conversation == null) {
            RLog.d(ImConversationListFragment.TAG, "onEventMainThread getConversation : onSuccess, conversation = null");
            return;
        }
        UIConversation newConversation = UIConversation.obtain(conversation, false);
        int atPos = this.fragment.adapter.findPosition(conversation.getConversationType(), conversation.getTargetId());
        // Removing the old row first keeps one row per conversation, so
        // findPositionForNewConversation places the fresh copy without counting the stale one.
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
