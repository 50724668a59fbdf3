/*
 * Finishes setup once the player is prepared. It records the states and video size, notifies the
 * view's listener, enables the controls, starts their timer and applies any pending seek. It then
 * starts playback if the target state is 3. When the video has a size, the start waits until the
 * surface matches it, and SurfaceCallback repeats that check on each surface change.
 */
package com.zenvidor.hongyan.android.function.live;

import android.util.Log;

import com.qukan.playsdk.IMediaPlayer;
import com.qukan.playsdk.QLog;

class PreparedListener implements IMediaPlayer.OnPreparedListener {
    final VideoPlayerView view;

    PreparedListener(VideoPlayerView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.i("cdc", "onPrepared");
        QLog.i("onPrepared");
        this.view.currentState = 2;
        this.view.targetState = 3;
        if (this.view.preparedListener != null) {
            this.view.preparedListener.onPrepared(this.view.mediaPlayer);
        }
        if (this.view.mediaController != null) {
            this.view.mediaController.startTimerIfUnlocked();
            this.view.mediaController.setControlsEnabled(true);
        }
        this.view.videoWidth = mp.getVideoWidth();
        this.view.videoHeight = mp.getVideoHeight();
        long seekToPosition = this.view.seekWhenReady;
        // A value of 0 means no seek is pending.
        if (seekToPosition != 0) {
            this.view.seekTo(seekToPosition);
        }
        // With no video size yet there is nothing to lay out, so playback starts without waiting
        // for the surface.
        if (this.view.videoWidth == 0 || this.view.videoHeight == 0) {
            if (this.view.targetState == 3) {
                this.view.start();
            }
        } else {
            this.view.setVideoLayout(this.view.videoLayout);
            // Start only once the surface matches the video size
            if (this.view.surfaceWidth != this.view.videoWidth || this.view.surfaceHeight != this.view.videoHeight) {
                return;
            }
            if (this.view.targetState == 3) {
                this.view.start();
                if (this.view.mediaController != null) {
                    this.view.mediaController.showDefault();
                }
            } else if (!this.view.isPlaying() && (seekToPosition != 0 || this.view.getCurrentPosition() > 0) && this.view.mediaController != null) {
                this.view.mediaController.showWithTimeout(0);
            }
        }
    }
}
