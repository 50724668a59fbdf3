/*
 * Forwards video width and height changes from MediaPlayer to the VideoPlayer's listener when one
 * is set, without touching the player's state.
 */
package com.zenvidor.hongyan.android.function.player;

import android.media.MediaPlayer;

import com.zenvidor.hongyan.android.log.AppLog;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

  final VideoPlayer videoPlayer;

  VideoSizeListener(VideoPlayer player) {
    this.videoPlayer = player;
  }

  @Override
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    AppLog.debug("BaseMediaPlayer", "onVideoSizeChanged");
    if (videoPlayer.listener != null) {
      videoPlayer.listener.onVideoSizeChanged(mp, width, height);
    }
  }
}
