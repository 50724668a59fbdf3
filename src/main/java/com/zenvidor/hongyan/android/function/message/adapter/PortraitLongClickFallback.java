/*
 * Forwards a long press on an avatar to the app-wide conversation behavior listener and returns
 * that listener's answer as the handled flag. When no listener is set it returns false, leaving
 * the press unhandled so the view may still treat it as a click. PortraitLongClickHandler matches
 * this except for that case.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

/** 用户头像长按事件 */
class PortraitLongClickFallback implements View.OnLongClickListener {

    final ConversationMessageAdapter outer;
    final UIMessage message;

    PortraitLongClickFallback(ConversationMessageAdapter ConversationMessageAdapter, UIMessage uiMessage) {
        this.outer = ConversationMessageAdapter;
        this.message = uiMessage;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result;

        if (RongContext.getInstance().getConversationBehaviorListener() != null) {
            // Stays null when the message has an empty sender id, and the listener then receives
            // null.
            UserInfo info = null;

            if (!TextUtils.isEmpty(message.getSenderUserId())) {
                info = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
                // When the user cache has no entry, a UserInfo holding only the id, with null name
                // and portrait, is built. This way the listener still learns whose avatar was
                // pressed.
                if (info == null) {
                    info = new UserInfo(message.getSenderUserId(), null, null);
                }
            }
            result =
                    RongContext.getInstance()
                            .getConversationBehaviorListener()
                            .onUserPortraitLongClick(outer.context, message.getConversationType(), info);

        } else {
            // False reports the press as not consumed.
            result = false;
        }
        return result;
    }
}
