/*
 * Ties the video view's playback to its surface's lifecycle. Creating the surface opens the video,
 * unless a player exists in state 6 with target state 7; that player gets the new surface and
 * resumes instead. A size change records the surface size and starts playback once it matches the
 * video size and the target is 3. Destroying the surface hides the controls and releases the
 * player unless the current state is 6.
 */
package com.zenvidor.hongyan.android.function.live;

import android.util.Log;
import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final VideoPlayerView view;

    SurfaceCallback(VideoPlayerView view) {
        this.view = view;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        boolean hasValidSize = true;
        // The player gets the new holder on every change, even when playback does not start.
        this.view.surfaceHolder = holder;
        if (this.view.mediaPlayer != null) {
            this.view.mediaPlayer.setDisplay(this.view.surfaceHolder);
        }
        this.view.surfaceWidth = w;
        this.view.surfaceHeight = h;
        boolean isValidState = this.view.targetState == 3;
        if (this.view.videoWidth != w || this.view.videoHeight != h) {
            hasValidSize = false;
        }
        Log.i("cdc", String.format("surfaceChanged: width=%d height=%d isValidState=%s hasValidSize=%s mSeekWhenPrepared=%d", new Object[]{Integer.valueOf(w), Integer.valueOf(h), Boolean.valueOf(isValidState), Boolean.valueOf(hasValidSize), Long.valueOf(this.view.seekWhenReady)}));
        if (this.view.mediaPlayer != null && isValidState && hasValidSize) {
            // A value of 0 means no seek is pending.
            if (this.view.seekWhenReady != 0) {
                this.view.seekTo(this.view.seekWhenReady);
            }
            this.view.start();
            if (this.view.mediaController != null) {
                // When auto-hide is enabled, this clears showing first, so showDefault really
                // shows the controls again instead of only refreshing them.
                if (this.view.mediaController.isShowing()) {
                    this.view.mediaController.autoHide();
                }
                this.view.mediaController.showDefault();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("cdc", String.format("surfaceCreated mCurrentState=%d", new Object[]{Integer.valueOf(this.view.currentState)}));
        this.view.surfaceHolder = holder;
        if (this.view.mediaPlayer == null || this.view.currentState != 6 || this.view.targetState != 7) {
            this.view.openVideo();
        } else {
            this.view.mediaPlayer.setDisplay(this.view.surfaceHolder);
            this.view.resume();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("cdc", String.format("surfaceDestroyed mCurrentState=%d", new Object[]{Integer.valueOf(this.view.currentState)}));
        this.view.surfaceHolder = null;
        if (this.view.mediaController != null) {
            this.view.mediaController.autoHide();
        }
        if (this.view.currentState != 6) {
            this.view.releasePlayer(true);
        }
    }
}
