/*
 * Closes the video view's wifiDialog on click, without starting playback as the retry listener
 * does.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.view.View;

//View.OnClickListener
class VideoDismissClickListener implements View.OnClickListener {

    final ImVideoView videoView;

    VideoDismissClickListener(ImVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        videoView.wifiDialog.dismiss();
    }
}
