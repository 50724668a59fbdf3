/*
 * Sizes the VideoView from the loaded cover bitmap before the player knows the real video size.
 */
package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class CoverImageLoadListener extends SimpleImageLoadingListener {
    final VideoView videoView;
    CoverImageLoadListener(VideoView videoView){
        this.videoView=videoView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The URL check ignores a cover that belonged to an earlier binding. sizeKnown is set once
        // the player has prepared, which lets the real video size take priority over the cover's
        // size.
        if(!videoView.sizeKnown && imageUri.equals(videoView.imageUrl)) {
            videoView.videoWidth = loadedImage.getWidth();
            videoView.videoHeight = loadedImage.getHeight();
            videoView.adjustViewSize(videoView.videoWidth, videoView.videoHeight);
        }
    }
}
