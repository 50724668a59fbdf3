/*
 * Forwards a long press on an avatar to the app-wide conversation behavior listener and returns
 * its answer. When no listener is set it returns true, consuming the press so no click follows it.
 * That difference is the only one from PortraitLongClickFallback.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

/** 用户头像长按事件 */
class PortraitLongClickHandler implements View.OnLongClickListener {

    final ConversationMessageAdapter outer;
    final UIMessage message;

    PortraitLongClickHandler(ConversationMessageAdapter ConversationMessageAdapter, UIMessage uiMessage) {
        this.outer = ConversationMessageAdapter;
        this.message = uiMessage;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result;

        if (RongContext.getInstance().getConversationBehaviorListener() != null) {
            // Remains null if the message carries no sender id, so the listener must cope with a
            // null user.
            UserInfo info = null;

            if (!TextUtils.isEmpty(message.getSenderUserId())) {
                info = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
                // On a cache miss, a UserInfo with the sender id and null name and portrait stands
                // in so the listener still gets the id.
                if (info == null) {
                    info = new UserInfo(message.getSenderUserId(), null, null);
                }
            }
            result =
                    RongContext.getInstance()
                            .getConversationBehaviorListener()
                            .onUserPortraitLongClick(outer.context, message.getConversationType(), info);

        } else {
            // True consumes the press even though nothing acted on it.
            result = true;
        }
        return result;
    }
}
