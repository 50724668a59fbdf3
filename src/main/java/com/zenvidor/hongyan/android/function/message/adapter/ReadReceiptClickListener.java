/*
 * Sends a read-receipt request for the tapped row's underlying message. It keeps the message, row
 * holder and content view so ReadReceiptCallback can update the same row when the request
 * succeeds.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.view.View;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;

class ReadReceiptClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final UIMessage message;
    final MessageListAdapter.ViewHolder holder;
    final View view;

    ReadReceiptClickListener(MessageListAdapter adapter, UIMessage message, MessageListAdapter.ViewHolder holder, View view) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        RongIMClient.getInstance().sendReadReceiptRequest(message.getMessage(), new ReadReceiptCallback(this));
    }
}
