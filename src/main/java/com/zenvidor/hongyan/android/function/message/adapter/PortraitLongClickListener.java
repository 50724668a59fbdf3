/*
 * Long-press counterpart of the portrait click. It builds the same sender UserInfo (cached, else
 * an id-only one, else null for an empty sender id) and returns the behavior listener's answer.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

class PortraitLongClickListener implements View.OnLongClickListener {
    final MessageListAdapter adapter;
    final UIMessage message;

    PortraitLongClickListener(MessageListAdapter adapter, UIMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        // Defaults to true, so with no registered listener the long press is reported as handled
        // and no further handling follows.
        boolean result = true;
        if (RongContext.getInstance().getConversationBehaviorListener() != null) {
            UserInfo info = null;
            if (!TextUtils.isEmpty(message.getSenderUserId())) {
                info = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
                if (info == null) {
                    info = new UserInfo(message.getSenderUserId(), null, null);

                }
            }
            result = RongContext.getInstance().getConversationBehaviorListener().onUserPortraitLongClick(adapter.context, message.getConversationType(), info);
        }
        return result;
    }
}
