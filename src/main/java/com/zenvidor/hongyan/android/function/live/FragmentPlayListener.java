/*
 * Sends the fragment's entry message once the chat room join reports success, so the message goes
 * out only after joining.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.function.live.chatroom.ChatRoomJoiner;

class FragmentPlayListener implements ChatRoomJoiner.JoinedListener {
    final LivePlayFragment fragment;

    FragmentPlayListener(LivePlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJoined() {
        this.fragment.sendEntryMessage();
    }
}
