/*
 * Reacts to a dialog item for one conversation by asking RongIM for the conversation list of that
 * conversation's type. The result goes to a ConversationTypeLoader built on this listener.
 */
package com.zenvidor.hongyan.android.function.message;

import android.content.DialogInterface;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.ArraysDialogFragment;

class ConversationMenuItemListener implements ArraysDialogFragment.OnArraysDialogItemListener {
    final UIConversation conversation;
    final ImConversationListFragment fragment;

    ConversationMenuItemListener(ImConversationListFragment fragment, UIConversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    @Override // io.rong.imkit.widget.ArraysDialogFragment.OnArraysDialogItemListener
    public void OnArraysDialogItemClick(DialogInterface dialog, int which) {
        // which is not checked, so every item triggers the same request.
        RongIM.getInstance().getConversationList(new ConversationTypeLoader(this), this.conversation.getConversationType());
    }
}
