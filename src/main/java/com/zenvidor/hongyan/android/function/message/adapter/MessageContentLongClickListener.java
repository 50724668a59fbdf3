/*
 * Handles a long press on a chat message. The app-wide conversation behavior listener gets the
 * first chance to take it. If it declines, the press goes to either the evaluate provider or the
 * template for the content class, using the same choice as a plain tap. The press is reported as
 * handled whichever path runs.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/** 消息长按事件 */
class MessageContentLongClickListener implements View.OnLongClickListener {

    final ConversationMessageAdapter outer;
    final UIMessage message;
    final int position;

    MessageContentLongClickListener(ConversationMessageAdapter ConversationMessageAdapter, UIMessage uiMessage, int position) {
        this.outer = ConversationMessageAdapter;
        this.message = uiMessage;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Stays unassigned on the listener path and is only read inside the else branch.
        IContainerItemProvider.MessageProvider provider;

        // The empty branch means the listener took the event. Otherwise provider choice mirrors
        // MessageContentClickListener, with face-verify messages going to the evaluate provider.
        if (RongContext.getInstance().getConversationBehaviorListener() != null
                && RongContext.getInstance()
                .getConversationBehaviorListener()
                .onMessageLongClick(outer.context, v, message)) {
        } else {

            if (outer.shouldShowEvaluate(message)) {
                provider = RongContext.getInstance().getEvaluateProvider();
            } else {
                provider =
                        RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
            }

            // Content classes with no registered template give null here, and the press then
            // reaches no provider.
            if (provider != null) {
                provider.onItemLongClick(v, position, message.getContent(), message);
            }
        }

        // Returning true in every branch, even when no provider was found, marks the long press as
        // consumed. Because of this, the view does not also perform a normal click when the finger
        // lifts.
        return true;
    }
}
