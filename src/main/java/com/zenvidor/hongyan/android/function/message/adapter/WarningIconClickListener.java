/*
 * Passes a tap to the adapter's itemListener along with the bound row position and message, doing
 * nothing when no listener is set.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.view.View;

import io.rong.imkit.model.UIMessage;

/** item点击事件 */
class WarningIconClickListener implements View.OnClickListener {
    final ConversationMessageAdapter outer;
    final int position;
    final UIMessage message;

    WarningIconClickListener(ConversationMessageAdapter ConversationMessageAdapter, int position, UIMessage message) {
        this.outer = ConversationMessageAdapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {

        // The listener is read at tap time, so one set after the row was bound still receives the
        // tap.
        if (outer.itemListener != null) {
            outer.itemListener.onItemClick(position, message, v);
        }
    }
}
