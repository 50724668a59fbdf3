/*
 * Forwards a tap on a sent message's portrait to the Rong kit's conversation behavior listener,
 * and does nothing when none is registered. It passes the sender's cached user info, or a UserInfo
 * holding just the sender id when the cache has none; an empty sender id passes null.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

class PortraitClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final UIMessage message;

    PortraitClickListener(MessageListAdapter adapter, UIMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (RongContext.getInstance().getConversationBehaviorListener() != null) {
            UserInfo info = null;

            if (!TextUtils.isEmpty(message.getSenderUserId())) {
                info = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
                if (info == null) {
                    // Name and portrait are null in this fallback, so the listener still receives
                    // the sender id.
                    info = new UserInfo(message.getSenderUserId(), null, null);
                }
            }

            RongContext.getInstance().getConversationBehaviorListener().onUserPortraitClick(adapter.context, message.getConversationType(), info);
        }
    }
}
