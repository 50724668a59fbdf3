/*
 * Runs when the player finishes asynchronous preparation. It records the prepared state and video
 * size, notifies the external listener, enables the controller, applies any saved seek position
 * and starts playback whatever targetState holds.
 */
package com.zenvidor.hongyan.android.function.live.dialog;

import com.zenvidor.hongyan.android.log.AppLog;
import com.qukan.playsdk.IMediaPlayer;

class PreparedListener implements IMediaPlayer.OnPreparedListener {
    final VideoTextureView owner;

    PreparedListener(VideoTextureView videoTextureView) {
        owner = videoTextureView;
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        AppLog.debug(VideoTextureView.TAG, "onPrepared");
        owner.prepared = true;
        // 2 is STATE_PREPARED, which makes isInPlaybackState true so that start, pause and
        // isPlaying act on the player.
        owner.currentState = 2;
        if (owner.preparedListener != null) {
            owner.preparedListener.onPrepared(owner.mediaPlayer);
        }
        if (owner.mediaController != null) {
            owner.mediaController.startTimerIfUnlocked();
            owner.mediaController.setControlsEnabled(true);
        }
        owner.videoWidth = mediaPlayer.getVideoWidth();
        owner.videoHeight = mediaPlayer.getVideoHeight();
        // A position saved by onSurfaceTextureDestroyed is applied once and cleared; without a
        // seek the buffering indicator is hidden here, otherwise it stays up during the seek.
        if (owner.seekWhenPrepared > 0 && owner.mediaPlayer != null) {
            owner.mediaPlayer.seekTo(owner.seekWhenPrepared);
            owner.seekWhenPrepared = 0;
        } else {
            owner.hideBuffering();
        }
        if (owner.mediaPlayer != null) {
            owner.mediaPlayer.start();
        }
        if (owner.mediaController != null) {
            owner.mediaController.updateControlView();
        }
    }
}
