/*
 * Handles a click on an avatar by passing the sender's profile to the conversation behavior
 * listener's onUserPortraitClick.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

/**
 * Portrait click handler for ConversationMessageAdapter. It does nothing unless a conversation behavior
 * listener is registered.
 */
class RightPortraitClickListener implements View.OnClickListener {

    final ConversationMessageAdapter outer;
    final UIMessage message;

    RightPortraitClickListener(ConversationMessageAdapter outer, UIMessage message) {
        this.outer = outer;
        this.message = message;
    }

    public void onClick(View v) {
        if (RongContext.getInstance().getConversationBehaviorListener() != null) {
            UserInfo info = null;
            // An empty sender id sends null to the listener; a sender missing from the cache
            // becomes a placeholder carrying only the id.
            if (!TextUtils.isEmpty(message.getSenderUserId())) {
                info = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
                if (info == null) {
                    info = new UserInfo(message.getSenderUserId(), null, null);
                }
            }
            // The adapter's own context is passed to the listener, not the clicked view's context.
            RongContext.getInstance().getConversationBehaviorListener().onUserPortraitClick(outer.context, message.getConversationType(), info);
        }
    }
}
