/*
 * Listener passed to an image load that drives the fragment's progressBar and, once the image
 * loads, its photoViewAttacher.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the progress bar while the picture loads and fits the attacher to it once it is there.
 */
class ImageLoadingCallback extends SimpleImageLoadingListener {
    final ImageDetailFragment fragment;

    ImageLoadingCallback(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure only hides the bar; the view keeps whatever it was showing before.
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.progressBar.setVisibility(View.GONE);
        // update makes the attacher recompute its zoom and bounds for the newly set bitmap; it
        // runs after the bar is hidden.
        fragment.photoViewAttacher.update();
    }
}
