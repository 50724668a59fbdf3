/*
 * Records the new video size and the event's last two values as sarNum and sarDen, then reapplies
 * the view's current layout mode.
 */
package com.zenvidor.hongyan.android.function.live;

import android.util.Log;

import com.qukan.playsdk.IMediaPlayer;
import com.qukan.playsdk.QLog;

class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final VideoPlayerView view;

    VideoSizeListener(VideoPlayerView view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int i2, int i3) {
        Log.i("cdc", String.format("onVideoSizeChanged: (%dx%d)", new Object[]{Integer.valueOf(width), Integer.valueOf(height)}));
        QLog.i("onVideoSizeChanged: (%dx%d)", Integer.valueOf(width), Integer.valueOf(height));
        // The size is read back from the player; the width and height arguments are only logged.
        this.view.videoWidth = mp.getVideoWidth();
        this.view.videoHeight = mp.getVideoHeight();
        this.view.sarNum = i2;
        this.view.sarDen = i3;
        // A zero width or height means no size is known yet, so the layout is left as it is.
        if (this.view.videoWidth == 0 || this.view.videoHeight == 0) {
            return;
        }
        this.view.setVideoLayout(this.view.videoLayout);
    }
}
