/*
 * Receives a bitmap from the album cache helper and shows it in one photo page's image view, using
 * the view holder passed in at construction.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.graphics.Bitmap;

import io.rong.imkit.activity.AlbumBitmapCacheHelper;

//AlbumBitmapCacheHelper.ILoadImageCallback
class AlbumImageLoadCallback implements AlbumBitmapCacheHelper.ILoadImageCallback {

    final ImPhotoFragment.PhotoPagerAdapter adapter;
    final ImPhotoFragment.PhotoPagerAdapter.PhotoViewHolder holder;

    AlbumImageLoadCallback(ImPhotoFragment.PhotoPagerAdapter adapter, ImPhotoFragment.PhotoPagerAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadImageCallBack(Bitmap bitmap, String path, Object... values) {
        // A null bitmap is ignored, so the page keeps whatever image it already shows.
        if (bitmap != null)
            holder.imageView.setImageBitmap(bitmap);
    }
}
