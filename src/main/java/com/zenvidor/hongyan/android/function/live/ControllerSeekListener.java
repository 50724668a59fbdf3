/*
 * Drives seeking from the control view's seek bar. With muteOnSeek set, a drag mutes the audio,
 * and each move schedules a seek 200 ms later that replaces the previous one. Without muteOnSeek,
 * a single seek happens on release. Positions are progress times duration divided by 1000, capped
 * 20 steps below the bar's max.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.View;
import android.widget.SeekBar;

class ControllerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MediaPlaybackController controller;

    ControllerSeekListener(MediaPlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.controller.dragging = true;
        // Drops any queued progress tick. Later ticks leave the bar alone while dragging is true.
        this.controller.uiHandler.removeMessages(2);
        if (this.controller.muteOnSeek) {
            // Stream 3 is the music stream in AudioManager.
            this.controller.audioManager.setStreamMute(3, true);
        }
        if (this.controller.titleView != null) {
            this.controller.titleView.setText("");
            this.controller.titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
        if (fromuser) {
            // Never seek into the last 20 steps of the bar
            int p = progress;
            if (p >= seekBar.getMax() - 20) {
                p = seekBar.getMax() - 20;
            }
            // Example with a bar max of 1000: progress 990 is capped to 980, which for a duration
            // of 60000 ms gives 58800.
            long newposition = (((long) p) * this.controller.duration) / 1000;
            if (this.controller.muteOnSeek) {
                this.controller.uiHandler.removeCallbacks(this.controller.seekRunnable);
                this.controller.seekRunnable = new DelayedSeekRunnable(this, newposition);
                this.controller.uiHandler.postDelayed(this.controller.seekRunnable, 200);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!this.controller.muteOnSeek) {
            int progress = seekBar.getProgress();
            if (progress >= seekBar.getMax() - 20) {
                progress = seekBar.getMax() - 20;
            }
            this.controller.handler.seekTo((((long) progress) * this.controller.duration) / 1000);
        }
        if (this.controller.titleView != null) {
            this.controller.titleView.setText("");
            this.controller.titleView.setVisibility(View.GONE);
        }
        // Unmutes on every release, whether or not the drag muted the audio.
        this.controller.audioManager.setStreamMute(3, false);
        this.controller.dragging = false;
    }
}
