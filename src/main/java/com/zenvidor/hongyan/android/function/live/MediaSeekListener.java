/*
 * Drives seeking from the media controller's seek bar. Starting a drag keeps the controls up for
 * 3600000 ms (an hour), stops progress updates, mutes the music stream when instantSeeking is on,
 * and shows the info view. Each user move displays the target time and, with instant seeking,
 * posts a seek 200 ms later that replaces the previous one. Releasing the bar seeks once if
 * instant seeking is off, hides the info view, unmutes, and restarts updates after 1000 ms.
 */
package com.zenvidor.hongyan.android.function.live;

import android.widget.SeekBar;

class MediaSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MediaController controller;

    MediaSeekListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        this.controller.dragging = true;
        this.controller.show(3600000);
        this.controller.handler.removeMessages(2);
        if (this.controller.instantSeeking) {
            this.controller.audioManager.setStreamMute(3, true);
        }
        if (this.controller.infoView != null) {
            this.controller.infoView.setText("");
            this.controller.infoView.setVisibility(0);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (fromuser) {
            // Example: progress 250 with a duration of 80000 ms gives 20000 ms.
            long newposition = (((long) progress) * this.controller.duration) / 1000;
            String time = MediaController.formatTime(newposition);
            if (this.controller.instantSeeking) {
                // Seek once the thumb has rested for a moment
                this.controller.handler.removeCallbacks(this.controller.seekRunnable);
                this.controller.seekRunnable = new SeekRunnable(this, newposition);
                this.controller.handler.postDelayed(this.controller.seekRunnable, 200);
            }
            if (this.controller.infoView != null) {
                this.controller.infoView.setText(time);
            }
            if (this.controller.currentTimeView != null) {
                this.controller.currentTimeView.setText(time);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!this.controller.instantSeeking) {
            this.controller.player.seekTo((((long) seekBar.getProgress()) * this.controller.duration) / 1000);
        }
        if (this.controller.infoView != null) {
            this.controller.infoView.setText("");
            this.controller.infoView.setVisibility(8);
        }
        this.controller.show(3000);
        this.controller.handler.removeMessages(2);
        this.controller.audioManager.setStreamMute(3, false);
        this.controller.dragging = false;
        // Restarts the progress loop, which the handler stops while dragging is true.
        this.controller.handler.sendEmptyMessageDelayed(2, 1000);
    }
}
