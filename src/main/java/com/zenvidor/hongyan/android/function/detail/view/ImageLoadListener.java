/*
 * Drives one banner page's views through a single image load: a spinner while loading, a
 * placeholder on failure or when the page is locked, and the loaded bitmap otherwise. With
 * loadType 1 the spinner and placeholder never appear and the bitmap is shown unscaled; any other
 * type passes it through the owner's scaleBitmap. A page past index 3 stays locked while the owner
 * has a user whose profile is incomplete, the same rule the banner's page listener applies. Start
 * and completion are logged against requestTime.
 */
package com.zenvidor.hongyan.android.function.detail.view;

import android.graphics.Bitmap;
import android.view.View;

import com.zenvidor.hongyan.android.log.AppLog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
    final DetailBannerItemView.DetailBannerAdapter adapter;
    final long requestTime;
    final int loadType;
    final DetailBannerItemView.BannerViewHolder holder;
    final int position;

    ImageLoadListener(DetailBannerItemView.DetailBannerAdapter adapter, long requestTime, int loadType, DetailBannerItemView.BannerViewHolder holder, int position) {
        this.adapter = adapter;
        this.requestTime = requestTime;
        this.loadType = loadType;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        AppLog.logWithTime(adapter.owner.tag, "onLoadingStarted", requestTime);
        // Type 1 loads show no spinner, so the cell stays blank until the image arrives.
        if (loadType != 1) {
            holder.loading.setVisibility(View.VISIBLE);
        }
        holder.defaultImage.setVisibility(View.INVISIBLE);
        holder.icon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.loading.setVisibility(View.INVISIBLE);
        if (loadType == 1) {
            holder.defaultImage.setVisibility(View.INVISIBLE);
        } else {
            holder.defaultImage.setVisibility(View.VISIBLE);
        }
        holder.icon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Bitmap bitmap;
        if (loadType != 1) {
            bitmap = adapter.owner.scaleBitmap(loadedImage);
        } else {
            bitmap = loadedImage;
        }
        holder.loading.setVisibility(View.INVISIBLE);
        // The lock is checked when the load ends, so a locked page fetches its image but never
        // shows it. For example, position 5 with an incomplete profile keeps the placeholder, or
        // stays empty for loadType 1.
        if (adapter.owner.userBean != null && position > 3 && !adapter.owner.isProfileComplete(adapter.owner.userBean)) {
            if (loadType == 1) {
                holder.defaultImage.setVisibility(View.INVISIBLE);
            } else {
                holder.defaultImage.setVisibility(View.VISIBLE);
            }
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.defaultImage.setVisibility(View.INVISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageBitmap(bitmap);
        }
        AppLog.logWithTime(adapter.owner.tag, "onLoadingComplete", requestTime);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
