/*
 * Relays the player's buffering percentage to the owning VideoTextureView, caching it in
 * bufferPercentage for getBufferPercentage() and then forwarding it to any external buffering
 * listener.
 */
package com.zenvidor.hongyan.android.function.live.dialog;

import com.qukan.playsdk.IMediaPlayer;

class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    final VideoTextureView owner;

    BufferingListener(VideoTextureView videoTextureView) {
        owner = videoTextureView;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
        owner.bufferPercentage = percent;
        if (owner.bufferingUpdateListener != null) {
            owner.bufferingUpdateListener.onBufferingUpdate(mediaPlayer, percent);
        }
    }
}
