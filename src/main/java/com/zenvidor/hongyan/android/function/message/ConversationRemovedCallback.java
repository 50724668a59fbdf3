/*
 * Applies a conversation-remove event to the ImConversationListFragment once the matching
 * conversation list has been reloaded. The row for the event's type and target id is looked up
 * first. An empty result just drops that row, while a non-empty one replaces it with the merged
 * UIConversation at its sorted position. Errors are ignored.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.ConversationListUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class ConversationRemovedCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    final ImConversationListFragment fragment;
    final Event.ConversationRemoveEvent removeEvent;

    ConversationRemovedCallback(ImConversationListFragment fragment, Event.ConversationRemoveEvent removeEvent) {
        this.fragment = fragment;
        this.removeEvent = removeEvent;
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onSuccess(List<Conversation> conversations) {
        onRemovedConversationLoaded(conversations);
    }

    public void onRemovedConversationLoaded(List<Conversation> list) {
        // The position is found before the branch so both paths remove the same row; when no row
        // matches, the position is negative and nothing is removed.
        int atPos = this.fragment.adapter.findPosition(this.removeEvent.getType(), this.removeEvent.getTargetId());
        if (list == null || list.size() == 0) {
            if (atPos >= 0) {
                this.fragment.adapter.remove(atPos);
            }
            this.fragment.adapter.notifyDataSetChanged();
            return;
        }
        UIConversation conver = this.fragment.toUIConversation(list);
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
