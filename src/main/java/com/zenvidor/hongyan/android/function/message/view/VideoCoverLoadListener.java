/*
 * When a video cover image finishes loading, uses its pixel size as the video's size and asks the
 * view to adjust.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

//ImageLoadingAdapter
class VideoCoverLoadListener extends SimpleImageLoadingListener {

    final ImVideoView videoView;

    VideoCoverLoadListener(ImVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        super.onLoadingComplete(s, view, bitmap);
        // Only a load whose address matches the view's current video address counts, so a late
        // cover for an earlier address cannot resize the current video.
        if (s.equals(videoView.videoUrl)) {
            videoView.videoWidth = bitmap.getWidth();
            videoView.videoHeight = bitmap.getHeight();
            videoView.adjustVideoSize();
        }
    }
}
