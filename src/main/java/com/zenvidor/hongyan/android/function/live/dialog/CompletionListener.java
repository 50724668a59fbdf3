/*
 * Handles the end of playback for VideoTextureView: it marks both states completed, pauses the
 * controller timer, notifies the external listener, then stops and releases the player.
 */
package com.zenvidor.hongyan.android.function.live.dialog;

import com.zenvidor.hongyan.android.log.AppLog;
import com.qukan.playsdk.IMediaPlayer;

class CompletionListener implements IMediaPlayer.OnCompletionListener {
    final VideoTextureView owner;

    CompletionListener(VideoTextureView videoTextureView) {
        owner = videoTextureView;
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        AppLog.debug(VideoTextureView.TAG, "onCompletion");
        owner.currentState = VideoTextureView.STATE_PLAYBACK_COMPLETED;
        owner.targetState = VideoTextureView.STATE_PLAYBACK_COMPLETED;
        if (owner.mediaController != null) {
            owner.mediaController.pauseTimer();
        }
        if (owner.completionListener != null) {
            owner.completionListener.onCompletion(owner.mediaPlayer);
        }
        // The external listener runs before release, so it still receives the live player;
        // afterwards mediaPlayer is null, and onSurfaceTextureAvailable returns early for a
        // completed view instead of reopening.
        if (owner.mediaPlayer != null) {
            owner.mediaPlayer.stop();
            owner.mediaPlayer.release();
            owner.mediaPlayer = null;
        }
    }
}
