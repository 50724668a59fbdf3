/*
 * Handles a long click on a message's content the same way a click is handled. The conversation
 * behavior listener's onMessageLongClick gets the first chance. Otherwise the long click goes to
 * the evaluate provider or the template for the content class, whichever matches the message,
 * using the position and message captured when this listener was built.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

class MessageLongClickListener implements View.OnLongClickListener {

    final MessageListAdapter holder;
    final UIMessage message;
    final int position;

    MessageLongClickListener(MessageListAdapter holder, UIMessage message, int position) {
        this.holder = holder;
        this.message = message;
        this.position = position;
    }

    public boolean onLongClick(View v) {
        if (RongContext.getInstance().getConversationBehaviorListener() == null || !RongContext.getInstance().getConversationBehaviorListener().onMessageLongClick(holder.context, v, message)) {

            IContainerItemProvider.MessageProvider mProvider;
            if (holder.isEvaluateMessage(message)) {
                mProvider = RongContext.getInstance().getEvaluateProvider();
            } else {
                mProvider = RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
            }

            if (mProvider != null) {
                mProvider.onItemLongClick(v, position, message.getContent(), message);
            }
        }
        // Returning true always consumes the long click, whether or not anyone handled it, so
        // Android does not also deliver a click.
        return true;
    }

}
