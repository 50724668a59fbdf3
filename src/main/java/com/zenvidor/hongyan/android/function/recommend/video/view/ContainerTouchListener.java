package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the controller area while playing flips the controller, like a tap on the container.
 */
class ContainerTouchListener implements View.OnTouchListener {
    final VideoView videoView;

    ContainerTouchListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && videoView.videoView.isPlaying()) {
            videoView.setFullscreenState(videoView.mediaController.isShowing());
            return true;
        }
        return false;
    }
}
