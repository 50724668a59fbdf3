/*
 * While a video is playing, a tap shows the control menu and restarts its hide timer.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.view.View;

//View.OnClickListener
class VideoPlayClickListener implements View.OnClickListener {

    final ImVideoView videoView;

    VideoPlayClickListener(ImVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View view) {
        if (videoView.player != null){
            if (videoView.player.isPlaying()){
                videoView.menuLayout.setVisibility(View.VISIBLE);
                // Clearing any pending message 1 before posting a new one makes the menu hide 3000
                // ms after the latest tap, when VideoPlaybackHandler handles that message.
                videoView.handler.removeMessages(1);
                videoView.handler.sendEmptyMessageDelayed(1, 3000);
            }
        }
    }
}
