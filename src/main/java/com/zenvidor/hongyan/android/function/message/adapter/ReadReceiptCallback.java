/*
 * Completes a group read-receipt request started by ReadReceiptClickListener, reading the message,
 * row holder and content view back from that listener. On success it marks the message as a
 * receipt message, creating its ReadReceiptInfo if absent. It then swaps the request button for a
 * status text showing zero responders. On error it only logs, leaving the button visible.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.view.View;

import com.zenvidor.hongyan.android.R;

import io.rong.common.RLog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ReadReceiptInfo;

class ReadReceiptCallback extends RongIMClient.OperationCallback {
    final ReadReceiptClickListener clickListener;

    ReadReceiptCallback(ReadReceiptClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess() {
        ReadReceiptInfo readReceiptInfo = clickListener.message.getReadReceiptInfo();
        if (readReceiptInfo == null) {
            readReceiptInfo = new ReadReceiptInfo();
            clickListener.message.setReadReceiptInfo(readReceiptInfo);
        }

        // Once marked, later binds skip the request button and show the status text instead.
        readReceiptInfo.setIsReadReceiptMessage(true);
        clickListener.holder.readReceiptStatusText.setText(String.format(clickListener.view.getResources().getString(R.string.rc_read_receipt_status), 0));
        clickListener.holder.readReceiptRequestIcon.setVisibility(View.GONE);
        clickListener.holder.readReceiptStatusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        RLog.e("MessageListAdapter", "sendReadReceiptRequest failed, errorCode = " + e);
    }
}
