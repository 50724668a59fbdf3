/*
 * Callbacks VideoPlayer forwards from MediaPlayer after updating its own state. The booleans
 * returned by onError and onInfo say whether the event was handled, and the player passes them
 * back to MediaPlayer.
 */
package com.zenvidor.hongyan.android.function.player;

import android.media.MediaPlayer;

public interface VideoPlayerListener {

  void onPrepared(MediaPlayer mediaPlayer);

  void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);

  boolean onError(MediaPlayer mediaPlayer, int what, int extra);

  void onSeekComplete(MediaPlayer mediaPlayer);

  boolean onInfo(MediaPlayer mediaPlayer, int what, int extra);

  void onCompletion(MediaPlayer mediaPlayer);

  void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height);
}
