/*
 * A Runnable that asks the Rong IM client to leave the chat room whose id is the
 * ImConversationFragment's targetId, reporting to a QuitChatRoomCallback.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.imkit.RongIM;

class QuitChatRoomRunnable implements Runnable {
    final ImConversationFragment fragment;

    QuitChatRoomRunnable(ImConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        RongIM.getInstance().getRongIMClient().quitChatRoom(this.fragment.targetId, new QuitChatRoomCallback(this));
    }
}
