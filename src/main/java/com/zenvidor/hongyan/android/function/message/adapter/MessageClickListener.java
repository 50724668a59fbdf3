/*
 * Handles a click on a message's content. RongContext's conversation behavior listener gets the
 * first chance to handle it. If that listener is absent or returns false, the click goes to the
 * provider that drew the message: the evaluate provider for evaluate messages, otherwise the
 * template registered for the content class. The provider's onItemClick receives the position and
 * message captured when this listener was built.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

class MessageClickListener implements View.OnClickListener {

    final MessageListAdapter holder;
    final UIMessage message;
    final int position;

    MessageClickListener(MessageListAdapter holder, UIMessage message, int position) {
        this.holder = holder;
        this.message = message;
        this.position = position;
    }

    public void onClick(View v) {
        if (RongContext.getInstance().getConversationBehaviorListener() == null || !RongContext.getInstance().getConversationBehaviorListener().onMessageClick(holder.context, v, message)) {
            IContainerItemProvider.MessageProvider mProvider;

            if (holder.isEvaluateMessage(message)) {
                mProvider = RongContext.getInstance().getEvaluateProvider();
            } else {
                mProvider = RongContext.getInstance()
                        .getMessageTemplate(message.getContent().getClass());
            }

            // If no provider is registered for the content class, the click is ignored.
            if (mProvider != null) {
                mProvider.onItemClick(v, position, message.getContent(), message);
            }
        }
    }
}
