/*
 * Seeks the player when the user drags the video seek bar, and keeps the control menu visible
 * while they do.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.widget.SeekBar;

//SeekBar.OnSeekBarChangeListener
class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ImVideoView videoView;

    VideoSeekBarListener(ImVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // The handler also moves the bar on every tick, but fromUser is false then, so only the
        // user's drags cause a seek.
        if (fromUser) {
            videoView.player.seekTo(i);
            // Restarting message 1 keeps the menu up until 3000 ms after the last drag.
            videoView.handler.removeMessages(1);
            videoView.handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
