/*
 * Runs once the player has prepared the view's current URL. It records the real video size, hides
 * the fullscreen button for portrait-shaped video and resizes the view. Unless a pause arrived
 * meanwhile, it also removes the cover and loading bar. A source that does not match is only
 * logged.
 */
package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.util.Log;
import android.view.View;

import com.qukan.playsdk.IMediaPlayer;

class VideoPreparedListener implements IMediaPlayer.OnPreparedListener {

    final VideoView videoView;

    VideoPreparedListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (videoView.videoUrl!=null&&videoView.videoUrl.equals(mp.getDataSource())) {
            videoView.sizeKnown = true;
            videoView.videoWidth = mp.getVideoWidth();
            videoView.videoHeight = mp.getVideoHeight();

            // Example: a 720x1280 video has width below height, so the button is hidden; a
            // 1280x720 video keeps it visible.
            videoView.fullscreenButton.setVisibility(videoView.videoWidth < videoView.videoHeight ? View.GONE : View.VISIBLE);
            videoView.adjustViewSize(videoView.videoWidth, videoView.videoHeight);

            // paused may have been set while the player was preparing, in which case the cover and
            // loading bar are left as they are.
            if (!videoView.paused) {
                videoView.coverImage.setVisibility(View.GONE);
                videoView.loadingBar.setVisibility(View.GONE);
            }
        }else {
            Log.e("cdc","VideoView2 onPreparedChanged mVideoPlayUrl=  "+videoView.videoUrl+"  dataSource=  "+mp.getDataSource());
        }
    }
}
