/*
 * On playback completion, sets both the current and the target state to COMPLETE, so a later
 * syncState keeps the player complete. It then forwards the event to the listener if one is set.
 */
package com.zenvidor.hongyan.android.function.player;

import android.media.MediaPlayer;

import com.zenvidor.hongyan.android.log.AppLog;

class CompletionListener implements MediaPlayer.OnCompletionListener {

  final VideoPlayer videoPlayer;

  CompletionListener(VideoPlayer player) {
    this.videoPlayer = player;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    AppLog.info("BaseMediaPlayer", "onCompletion");
    videoPlayer.state = VideoPlayer.PlayerState.COMPLETE;
    videoPlayer.targetState = VideoPlayer.PlayerState.COMPLETE;
    if (videoPlayer.listener != null) {
      videoPlayer.listener.onCompletion(mp);
    }
  }
}
