/*
 * Handles a tap on a chat message by first offering it to the app-wide conversation behavior
 * listener held by RongContext. Only when no listener is set, or the listener returns false, does
 * it pick a provider and forward the tap to it. Messages for which the adapter's
 * shouldShowEvaluate is true go to the evaluate provider. All others go to the template registered
 * for their content class.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/** 消息点击监听 */
class MessageContentClickListener implements View.OnClickListener {

    final ConversationMessageAdapter outer;
    final UIMessage message;
    final int position;

    MessageContentClickListener(ConversationMessageAdapter ConversationMessageAdapter, UIMessage uiMessage, int position) {
        this.outer = ConversationMessageAdapter;
        this.message = uiMessage;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        IContainerItemProvider.MessageProvider provider;
        if (RongContext.getInstance().getConversationBehaviorListener() == null
                || !RongContext.getInstance().getConversationBehaviorListener().onMessageClick(outer.context, v, message)) {

            if (outer.shouldShowEvaluate(message)) {
                provider = RongContext.getInstance().getEvaluateProvider();
            } else {
                provider =
                        RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
            }
            // A content class with no registered template yields null, and the tap is then dropped
            // without effect.
            if (provider != null) {
                provider.onItemClick(v, position, message.getContent(), message);
            }
        }
    }
}
