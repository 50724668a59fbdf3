/*
 * Runs the video view's timed UI work. Message 1 hides the control menu, and message 2 copies the
 * player position into the seek bar.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

//Handler
class VideoPlaybackHandler extends Handler {

    final ImVideoView videoView;

    VideoPlaybackHandler(ImVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                videoView.menuLayout.setVisibility(View.INVISIBLE);
                break;
            // Each message 2 posts another with no delay, so the seek bar keeps following the
            // player for as long as the player is non-null.
            case 2:
                if (videoView.player != null) {
                    videoView.playPosition = videoView.player.getCurrentPosition();
                    videoView.seekBar.setProgress(videoView.playPosition);
                    videoView.handler.sendEmptyMessage(2);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
