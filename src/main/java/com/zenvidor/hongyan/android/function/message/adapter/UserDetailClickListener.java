/*
 * Opens a profile page when a received message's portrait is tapped, choosing the page from the
 * adapter-wide userInfo rather than the message sender.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;

class UserDetailClickListener implements View.OnClickListener {

    final MessageListAdapter adapter;
    final UIMessage message;

    UserDetailClickListener(MessageListAdapter adapter, UIMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Requires the adapter's userInfo and a non-empty sender id. Role 0 opens
        // OtherUserActivity with the id under the "uid" extra, role 1 uses
        // GirlDetailActivity.start, and any other role opens nothing.
        if (adapter.userInfo != null && !TextUtils.isEmpty(message.getSenderUserId())) {
            if (adapter.userInfo.getRole() == 0) {
                Intent intent = new Intent(adapter.context, OtherUserActivity.class);
                intent.putExtra("uid", adapter.userInfo.getUserid());
                adapter.context.startActivity(intent);
            } else if (adapter.userInfo.getRole() == 1) {
                GirlDetailActivity.start(adapter.context, adapter.userInfo.getUserid());
            }
        }

        // Posted on every click, even when no page opens.
        EventBus.getDefault().post(Event.InputViewEvent.obtain(false));
    }
}
