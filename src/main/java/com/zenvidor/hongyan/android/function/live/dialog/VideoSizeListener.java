/*
 * Records the player's new video size and sample aspect ratio on VideoTextureView, then re-runs
 * setVideoLayout with the current layoutMode so the layout params match. Width and height are read
 * again from the player rather than taken from the callback arguments.
 */
package com.zenvidor.hongyan.android.function.live.dialog;

import com.zenvidor.hongyan.android.log.AppLog;
import com.qukan.playsdk.IMediaPlayer;

class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final VideoTextureView owner;

    VideoSizeListener(VideoTextureView videoTextureView) {
        owner = videoTextureView;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height, int sarNum, int sarDen) {
        AppLog.debug(VideoTextureView.TAG, String.format("onVideoSizeChanged: (%dx%d)", width,
                height));
        owner.videoWidth = mediaPlayer.getVideoWidth();
        owner.videoHeight = mediaPlayer.getVideoHeight();
        owner.videoSarNum = sarNum;
        owner.videoSarDen = sarDen;

        owner.setVideoLayout(owner.layoutMode);
    }
}
