/*
 * Drives the replay control bar: a play/pause button, a seek bar, and current and total time
 * labels. The player it reads from and the controller it notifies are injected through setters.
 * Until a player is set, progress and pause calls return early and the button shows the play icon.
 * updateProgress syncs the bar, labels and icon from the player, and doPauseResume toggles
 * playback and tells the controller.
 */
package com.zenvidor.hongyan.android.function.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

/**
 * 重播模式下的播放控制条：播放/暂停、进度条和时间
 */
public class MediaControlView extends FrameLayout {
    private MediaPlaybackController.MediaPlayerControl player;
    private MediaPlaybackController controller;
    private View anchorView;
    private ImageView pauseButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView durationView;

    public MediaControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pauseButton = (ImageView) findViewById(R.id.play_pause);
        pauseButton.setOnClickListener(new ControlViewClickListener(this));
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // A range of 1000 gives per-mille resolution, so the progress and buffer values in
        // updateProgress are scaled to it.
        seekBar.setMax(1000);
        currentTimeView = (TextView) findViewById(R.id.current_time);
        durationView = (TextView) findViewById(R.id.total_time);
    }

    public void setMediaPlayer(MediaPlaybackController.MediaPlayerControl player) {
        this.player = player;
        updatePausePlay();
    }

    public void setPlayerController(MediaPlaybackController controller) {
        this.controller = controller;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    /**
     * Reads the controller's duration field rather than the player, and divides it by 1000 before
     * formatting.
     */
    public void updateDuration() {
        if (controller != null) {
            durationView.setText(LiveDurationFormat.formatDuration(controller.duration / 1000));
        }
    }

    public void updateProgress() {
        if (player == null) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (duration > 0) {
            // The long multiply keeps 1000 * position from overflowing an int. For example,
            // position 90000 and duration 180000 give 500, half the bar. With a duration of 0 or
            // less, progress is left as it was, which also avoids dividing by zero.
            seekBar.setProgress((int) (1000L * position / duration));
        }
        // The buffer percentage 0–100 is scaled to the bar's 0–1000 range, so 37 becomes 370.
        seekBar.setSecondaryProgress(player.getBufferPercentage() * 10);
        currentTimeView.setText(LiveDurationFormat.formatDuration(position / 1000));
        durationView.setText(LiveDurationFormat.formatDuration(duration / 1000));
        updatePausePlay();
    }

    /**
     * The icon is not changed here; it catches up on the next updateProgress or updatePausePlay
     * call. The controller is notified only after the player call.
     */
    public void doPauseResume() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            if (controller != null) {
                controller.onPause();
            }
        } else {
            player.start();
            if (controller != null) {
                controller.onPlay();
            }
        }
    }

    public void updatePausePlay() {
        if (player != null && player.isPlaying()) {
            pauseButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            pauseButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }
}
