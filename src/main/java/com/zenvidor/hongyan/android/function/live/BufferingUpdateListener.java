/*
 * Records the player's latest buffer percentage on the video view so it can be read later. It then
 * forwards the event to the view's own buffering listener when one is set.
 */
package com.zenvidor.hongyan.android.function.live;

import com.qukan.playsdk.IMediaPlayer;

class BufferingUpdateListener implements IMediaPlayer.OnBufferingUpdateListener {
    final VideoPlayerView view;

    BufferingUpdateListener(VideoPlayerView view) {
        this.view = view;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        this.view.bufferPercentage = percent;
        if (this.view.bufferingUpdateListener != null) {
            this.view.bufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }
}
