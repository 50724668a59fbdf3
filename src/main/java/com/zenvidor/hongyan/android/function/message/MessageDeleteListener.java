/*
 * On a message click, deletes that message by its id through RongIM and hands a ResendCallback
 * holding the message, which sends it again once deletion succeeds.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

import com.zenvidor.hongyan.android.function.message.adapter.MessageListAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

class MessageDeleteListener implements MessageListAdapter.OnMessageClickListener {

    final ImBeautyMessageListFragment fragment;

    MessageDeleteListener(ImBeautyMessageListFragment imbeautymessagelistfragment) {
        super();
        fragment = imbeautymessagelistfragment;
    }

    public void onMessageClick(int position, Message message, View view) {
        // The id array holds only the clicked message.
        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, new ResendCallback(this, message));
    }
}
