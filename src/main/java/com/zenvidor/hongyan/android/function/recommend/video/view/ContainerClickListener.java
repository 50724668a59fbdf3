/*
 * Handles clicks on the VideoView container. Only while the player is playing, it hides the media
 * controller if it is showing and shows it otherwise, through setFullscreenState, which also posts
 * a PlayStateEvent.
 */
package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.view.View;

class ContainerClickListener implements View.OnClickListener{
    final VideoView videoView;
    ContainerClickListener(VideoView videoView){
        this.videoView=videoView;
    }
    @Override
    public void onClick(View v) {
        if (videoView.videoView != null && videoView.mediaController != null && videoView.videoView.isPlaying()) {
            if (videoView.mediaController.isShowing()) {
                videoView.setFullscreenState(true);
            } else {
                videoView.setFullscreenState(false);
            }

        }
    }
}
