/*
 * Opens a profile screen when an avatar is tapped. The screen and id come from the adapter's
 * userInfo, while the message only has to carry a sender id. Role 0 starts OtherUserActivity with
 * the id in the "uid" extra. Role 1 starts GirlDetailActivity. Any other role does nothing.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;

import io.rong.imkit.model.UIMessage;

/** 用户头像点击事件 */
class PortraitClickHandler implements View.OnClickListener {

    final ConversationMessageAdapter outer;
    final UIMessage message;

    PortraitClickHandler(ConversationMessageAdapter ConversationMessageAdapter, UIMessage uiMessage) {
        this.outer = ConversationMessageAdapter;
        this.message = uiMessage;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while the adapter has no userInfo or the message has an empty or null
        // sender id.
        if (outer.userInfo != null && !TextUtils.isEmpty(message.getSenderUserId())) {
            if (outer.userInfo.getRole() == 0)
            {
                Intent intent = new Intent(outer.context, OtherUserActivity.class);
                intent.putExtra("uid", outer.userInfo.getUserid());
                outer.context.startActivity(intent);
            }else if (outer.userInfo.getRole() == 1){
                GirlDetailActivity.start(outer.context,outer.userInfo.getUserid());
            }

        }
    }
}
