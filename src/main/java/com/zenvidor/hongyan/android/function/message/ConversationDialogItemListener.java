/*
 * Handles a tap on an item of an ArraysDialogFragment opened for one UIConversation of the
 * ImConversationListFragment. Item 0 toggles its pinned-to-top state through RongIM, and item 1
 * removes it.
 */
package com.zenvidor.hongyan.android.function.message;

import android.content.DialogInterface;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.ArraysDialogFragment;

class ConversationDialogItemListener implements ArraysDialogFragment.OnArraysDialogItemListener {
    final UIConversation conversation;
    final ImConversationListFragment fragment;

    ConversationDialogItemListener(ImConversationListFragment fragment, UIConversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    @Override // io.rong.imkit.widget.ArraysDialogFragment.OnArraysDialogItemListener
    public void OnArraysDialogItemClick(DialogInterface dialog, int which) {
        // which is the index of the tapped item; any index other than 0 or 1 does nothing.
        if (which == 0) {
            // The new top flag is the negation of the current isTop, so a pinned conversation is
            // unpinned and the reverse; SetTopResultCallback shows the outcome as a toast.
            RongIM.getInstance().setConversationToTop(this.conversation.getConversationType(), this.conversation.getConversationTargetId(), !this.conversation.isTop(), new SetTopResultCallback(this));
        } else if (which == 1) {
            // Removal passes no callback, so its result is not observed here.
            RongIM.getInstance().removeConversation(this.conversation.getConversationType(), this.conversation.getConversationTargetId());
        }
    }
}
