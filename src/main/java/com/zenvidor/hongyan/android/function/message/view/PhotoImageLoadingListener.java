/*
 * Drives one photo page's progress text and bar through an image load and reports the result to
 * the page's optional PhotoCallback. Starting shows both widgets at 0%. Completion, failure and
 * cancel all hide them, and PhotoLoadProgressListener updates the percentage in between.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

//ImageLoadingListener
class PhotoImageLoadingListener implements ImageLoadingListener {

    final ImPhotoFragment.PhotoCallback item;
    final ImPhotoFragment.PhotoPagerAdapter.PhotoViewHolder holder;
    final ImPhotoFragment.PhotoPagerAdapter adapter;

    PhotoImageLoadingListener(ImPhotoFragment.PhotoPagerAdapter adapter, ImPhotoFragment.PhotoPagerAdapter.PhotoViewHolder holder, ImPhotoFragment.PhotoCallback item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        holder.percentText.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.percentText.setText("0%");
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // The callback is optional, so a null item just skips the report.
        if (item != null)
            item.onFailed();
        holder.percentText.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The loaded image string is handed back parsed as a Uri.
        if (item != null)
            item.onLoaded(Uri.parse(s));
        holder.percentText.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        // Cancel hides the widgets without notifying the callback, so it hears neither success nor
        // failure.
        holder.percentText.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
    }
}
