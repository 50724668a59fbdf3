/*
 * Tracks buffering through MediaPlayer info events. Buffering start parks the player in SEEK_TO,
 * so start and pause only record a target. Buffering end applies that target through syncState.
 * Every event is then forwarded, with false returned when no listener is set.
 */
package com.zenvidor.hongyan.android.function.player;

import android.media.MediaPlayer;

import com.zenvidor.hongyan.android.log.AppLog;

class InfoListener implements MediaPlayer.OnInfoListener {

  final VideoPlayer videoPlayer;

  InfoListener(VideoPlayer player) {
    this.videoPlayer = player;
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
      AppLog.info("BaseMediaPlayer", "buffering start");
      videoPlayer.state = VideoPlayer.PlayerState.SEEK_TO;
    }
    else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
      AppLog.info("BaseMediaPlayer", "buffering end");
      videoPlayer.syncState();
    }
    return (videoPlayer.listener != null ? videoPlayer.listener.onInfo(mp, what, extra) : false);
  }
}
