/*
 * Closes wifiDialog and then starts playback.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.view.View;

//View.OnClickListener
class VideoRetryClickListener implements View.OnClickListener {

    final ImVideoView videoView;

    VideoRetryClickListener(ImVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        videoView.wifiDialog.dismiss();
        videoView.play();
    }
}
