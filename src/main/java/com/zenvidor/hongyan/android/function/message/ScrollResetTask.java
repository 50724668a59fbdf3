/*
 * Puts the message list into transcript mode 1, the normal mode that only follows new items when
 * already at the bottom, stacks rows from the top, then notifies the adapter so the list redraws
 * under those settings.
 */
package com.zenvidor.hongyan.android.function.message;

class ScrollResetTask implements Runnable {

    final ImBeautyMessageListFragment fragment;

    ScrollResetTask(ImBeautyMessageListFragment imbeautymessagelistfragment) {
        super();
        fragment = imbeautymessagelistfragment;
    }

    public void run() {
        fragment.listView.setTranscriptMode(1);
        fragment.listView.setStackFromBottom(false);
        fragment.messageAdapter.notifyDataSetChanged();
    }
}
