/*
 * Runs on the looper of the thread that created it. The first message builds the adapter over the
 * activity's messages and attaches it, later messages only refresh it, and each message scrolls to
 * the last row.
 */
package com.zenvidor.hongyan.android.function.message;

import android.os.Handler;
import android.os.Message;

import com.zenvidor.hongyan.android.function.message.adapter.SystemMessageListAdapter;

class SystemMessageHandler extends Handler {
    final SystemMessageActivity activity;

    SystemMessageHandler(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.messageAdapter == null) {
            // Created lazily, so the first load attaches the adapter and later loads reuse it.
            activity.messageAdapter = new SystemMessageListAdapter(activity.messages, activity);
            activity.messageListView.setAdapter(activity.messageAdapter);
        } else {
            activity.messageAdapter.notifyDataSetChanged();
        }
        activity.messageListView.setSelection(activity.messages.size() - 1);
    }
}
