/*
 * Updates one photo page's percentage text as data arrives and hides the progress widgets once the
 * download is complete.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

//ImageLoadingProgressListener
class PhotoLoadProgressListener implements ImageLoadingProgressListener {

    final ImPhotoFragment.PhotoPagerAdapter.PhotoViewHolder holder;
    final ImPhotoFragment.PhotoPagerAdapter adapter;

    PhotoLoadProgressListener(ImPhotoFragment.PhotoPagerAdapter adapter, ImPhotoFragment.PhotoPagerAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(String s, View view, int i, int i1) {
        // Shows an integer percentage of the current count over the total: 512 of 2048 gives 25%,
        // and 1 of 3 rounds down to 33%.
        holder.percentText.setText(i * 100 / i1 + "%");
        // Equal counts mean the download is done, so both widgets hide. Any earlier update shows
        // them again.
        if (i == i1) {
            holder.percentText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.percentText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }

    }
}
