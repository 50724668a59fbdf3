/*
 * Marks the VideoPlayer as PREPAREED once asynchronous preparation finishes, then forwards the
 * event to its listener if set; playback is not started here.
 */
package com.zenvidor.hongyan.android.function.player;

import android.media.MediaPlayer;

import com.zenvidor.hongyan.android.log.AppLog;

class PreparedListener implements MediaPlayer.OnPreparedListener {

  final VideoPlayer videoPlayer;

  PreparedListener(VideoPlayer player) {
    this.videoPlayer = player;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    AppLog.debug("BaseMediaPlayer", "onPrepared");
    videoPlayer.state = VideoPlayer.PlayerState.PREPAREED;
    if (videoPlayer.listener != null) {
      videoPlayer.listener.onPrepared(mp);
    }
  }
}
