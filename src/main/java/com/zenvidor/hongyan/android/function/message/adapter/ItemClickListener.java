/*
 * Forwards a click on a message row to the adapter's messageClickListener, with the position and
 * message captured when the listener was made, and does nothing if no such listener is set.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.view.View;

import io.rong.imkit.model.UIMessage;

class ItemClickListener implements View.OnClickListener {

    final MessageListAdapter holder;
    final int position;
    final UIMessage message;

    ItemClickListener(MessageListAdapter holder, int position, UIMessage message) {
        this.holder = holder;
        this.position = position;
        this.message = message;
    }

    public void onClick(View v) {
        if (holder.messageClickListener != null) {
            holder.messageClickListener.onItemClick(position, message, v);
        }
    }
}
