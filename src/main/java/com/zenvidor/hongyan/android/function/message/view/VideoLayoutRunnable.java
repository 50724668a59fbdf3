/*
 * Asks the cover image and the texture view to lay themselves out again when this runs, so any
 * size change made to them is applied.
 */
package com.zenvidor.hongyan.android.function.message.view;

//Runnable
class VideoLayoutRunnable implements Runnable {

    final ImVideoView videoView;

    VideoLayoutRunnable(ImVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        videoView.coverImage.requestLayout();
        videoView.textureView.requestLayout();
    }
}
