/*
 * Empties the message list fragment's adapter and then notifies it, so the list view redraws with
 * no rows.
 */
package com.zenvidor.hongyan.android.function.message;

class ClearMessagesTask implements Runnable {

    final ImBeautyMessageListFragment fragment;

    ClearMessagesTask(ImBeautyMessageListFragment imbeautymessagelistfragment) {
        super();
        fragment = imbeautymessagelistfragment;
    }

    public void run() {
        fragment.messageAdapter.clear();
        // Without this notify the list view keeps drawing the removed rows.
        fragment.messageAdapter.notifyDataSetChanged();
    }
}
