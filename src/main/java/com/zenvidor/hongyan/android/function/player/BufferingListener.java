/*
 * Forwards MediaPlayer buffering percentages to the VideoPlayer's listener when one is set,
 * leaving the player's state untouched.
 */
package com.zenvidor.hongyan.android.function.player;

import android.media.MediaPlayer;

import com.zenvidor.hongyan.android.log.AppLog;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

  final VideoPlayer videoPlayer;

  BufferingListener(VideoPlayer player) {
    this.videoPlayer = player;
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    AppLog.debug("BaseMediaPlayer", "onBufferingUpdate");
    if (videoPlayer.listener != null) {
      videoPlayer.listener.onBufferingUpdate(mp, percent);
    }
  }
}
