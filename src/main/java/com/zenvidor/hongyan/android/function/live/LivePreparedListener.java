/*
 * When the player reports it is prepared, first connects the fragment's chat room and then
 * forwards the event to the fragment's own preparedListener, if one is set.
 */
package com.zenvidor.hongyan.android.function.live;

import com.qukan.playsdk.IMediaPlayer;

class LivePreparedListener implements IMediaPlayer.OnPreparedListener {
    final LivePlayFragment fragment;

    LivePreparedListener(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        this.fragment.connectChatRoom();
        if (this.fragment.preparedListener != null) {
            this.fragment.preparedListener.onPrepared(iMediaPlayer);
        }
    }
}
