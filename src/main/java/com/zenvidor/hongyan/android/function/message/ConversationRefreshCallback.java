/*
 * Refreshes one row of the ImConversationListFragment after a conversation list reload. The
 * constructor records which UIConversation sat at the given adapter position. A non-empty result
 * is merged into one row by toUIConversation and reinserted in sorted order, while an empty result
 * removes the recorded conversation.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.ConversationListUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class ConversationRefreshCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    final ImConversationListFragment fragment;
    /**
     * Kept as given; the refresh looks the row up through target rather than through this index.
     */
    final int position;
    /**
     * Null when position is outside 0..getCount()-1, e.g. -1, or 5 with five rows; an empty result
     * then removes nothing.
     */
    private final UIConversation target;

    ConversationRefreshCallback(ImConversationListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
        // Reads the adapter during construction, so the fragment's adapter must be non-null when
        // this callback is created.
        this.target = position >= 0 && position < fragment.adapter.getCount()
                ? (UIConversation) fragment.adapter.getItem(position) : null;
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onSuccess(List<Conversation> conversations) {
        onConversationRefreshed(conversations);
    }

    public void onConversationRefreshed(List<Conversation> list) {
        if (list == null || list.size() == 0) {
            // With no result, the conversation that was at the stored position when the request
            // was made is found again by type and target id and removed.
            if (this.target != null) {
                int oldPos = this.fragment.adapter.findPosition(this.target.getConversationType(), this.target.getConversationTargetId());
                if (oldPos >= 0) {
                    this.fragment.adapter.remove(oldPos);
                }
            }
            // The redraw happens even when nothing was removed.
            this.fragment.adapter.notifyDataSetChanged();
            return;
        }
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
