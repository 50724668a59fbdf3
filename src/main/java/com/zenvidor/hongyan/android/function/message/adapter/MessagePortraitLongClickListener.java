/*
 * Handles a long press on the sender's avatar. It first builds the sender's UserInfo and offers
 * the event to the conversation behavior listener. If the listener does not consume it, the sender
 * is reported as a mention instead, but only when the rc_enable_mentioned_message resource is
 * true, the adapter has a mention listener and the chat is a group or discussion. The method
 * returns true only when one of these paths handled the event.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zenvidor.hongyan.android.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

class MessagePortraitLongClickListener implements View.OnLongClickListener {

    final MessageListAdapter holder;
    final UIMessage message;

    MessagePortraitLongClickListener(MessageListAdapter holder, UIMessage message) {
        this.holder = holder;
        this.message = message;
    }

    public boolean onLongClick(View v) {
        UserInfo userInfo = null;
        boolean result = false;
        // An empty sender id leaves userInfo null, and null is what the behavior listener
        // receives.
        if (!TextUtils.isEmpty(message.getSenderUserId())) {
            userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            if (userInfo == null) {
                // A sender missing from the cache is given a placeholder that carries only the id,
                // with null name and portrait.
                userInfo = new UserInfo(message.getSenderUserId(), null, null);
            }
        }

        if (RongContext.getInstance().getConversationBehaviorListener() != null && RongContext.getInstance().getConversationBehaviorListener().onUserPortraitLongClick(holder.context, message.getConversationType(), userInfo)) {
            result = true;
        } else if (RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_mentioned_message) &&
                holder.mMentionMemberSelectListener != null &&
                (message.getConversationType().equals(Conversation.ConversationType.GROUP) ||
                        message.getConversationType().equals(Conversation.ConversationType.DISCUSSION))) {
            holder.mMentionMemberSelectListener.onMemberMentioned(message.getSenderUserId());
            result = true;
        }
        // Returning false leaves the long press unconsumed, so Android can still deliver a normal
        // click afterwards.
        return result;
    }
}
