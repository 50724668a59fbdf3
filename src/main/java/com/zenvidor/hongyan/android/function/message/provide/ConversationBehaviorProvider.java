/*
 * Implements the IM library's conversation behavior listener with four callbacks, none with side
 * effects, each returning false.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Handles none of the clicks, so the chat list's own handlers and the message providers take them.
 */
public class ConversationBehaviorProvider implements RongIM.ConversationBehaviorListener {

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        // Returning false reports the event as not consumed. Changing any of these to true would
        // suppress the default handling for that click.
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}
