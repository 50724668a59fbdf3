/*
 * Opens the target of a multi-article system message when its header picture is tapped, using the
 * first article's action and ext with SystemMessageListAdapter.openAction.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.view.View;

import com.zenvidor.hongyan.android.function.message.provide.TwoSystemMessage;

/** item中一键点击事件 */
class TwoSystemClickListener implements View.OnClickListener {

    final SystemMessageListAdapter outer;
    final TwoSystemMessage message;

    TwoSystemClickListener(SystemMessageListAdapter MessageListAdapter, TwoSystemMessage oneSystemMessage) {
        this.outer = MessageListAdapter;
        this.message = oneSystemMessage;
    }

    @Override
    public void onClick(View v) {
        // Only the first article is used here. The other articles open through
        // MultiItemClickListener on their own rows.
        String action = message.getFirstMessage().getAction();
        String ext = message.getFirstMessage().getExt();
        outer.openAction(action, ext);
    }
}
