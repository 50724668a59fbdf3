/*
 * When a seek finishes, syncState first restores the state seekTo saved, so the listener is told
 * only after playback has resumed or paused as requested.
 */
package com.zenvidor.hongyan.android.function.player;

import android.media.MediaPlayer;

import com.zenvidor.hongyan.android.log.AppLog;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

  final VideoPlayer videoPlayer;

  SeekCompleteListener(VideoPlayer player) {
    this.videoPlayer = player;
  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {
    AppLog.info("BaseMediaPlayer", "onSeekComplete");
    videoPlayer.syncState();
    if (videoPlayer.listener != null) {
      videoPlayer.listener.onSeekComplete(mp);
    }
  }

}
