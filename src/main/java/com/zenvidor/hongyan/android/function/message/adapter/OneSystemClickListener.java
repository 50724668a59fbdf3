/*
 * Opens the target of a single-article system message when its read-all area is tapped. It hands
 * the message's action and ext to SystemMessageListAdapter.openAction.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.view.View;

import com.zenvidor.hongyan.android.function.message.provide.OneSystemMessage;

/** item中一键点击事件 */
class OneSystemClickListener implements View.OnClickListener {

    final SystemMessageListAdapter outer;
    final OneSystemMessage message;

    OneSystemClickListener(SystemMessageListAdapter MessageListAdapter, OneSystemMessage oneSystemMessage) {
        this.outer = MessageListAdapter;
        this.message = oneSystemMessage;
    }

    @Override
    public void onClick(View v) {
        // Both values are read at tap time from the message captured when the row was bound.
        String action = message.getAction();
        String ext = message.getExt();
        outer.openAction(action, ext);
    }
}
