/*
 * Marks the VideoPlayer as ERROR and returns the listener's answer on whether the error was
 * handled. With no listener it returns false, which makes MediaPlayer go on to call its completion
 * listener.
 */
package com.zenvidor.hongyan.android.function.player;

import android.media.MediaPlayer;

import com.zenvidor.hongyan.android.log.AppLog;

class ErrorListener implements MediaPlayer.OnErrorListener {

  final VideoPlayer videoPlayer;

  ErrorListener(VideoPlayer player) {
    this.videoPlayer = player;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    AppLog.debug("BaseMediaPlayer", "onError");
    videoPlayer.state = VideoPlayer.PlayerState.ERROR;
    return (videoPlayer.listener != null ? videoPlayer.listener.onError(mp, what, extra) : false);
  }
}
