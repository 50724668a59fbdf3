/*
 * Handles debounced taps on thumbnail grid cells. It reads the tapped cell's ThumbnailViewHolder
 * from the view tag that ThumbnailView's adapter sets on every bound cell. The holder's position
 * is the index across all pages, so the lock test here matches the one the adapter uses to blank
 * images.
 */
package com.zenvidor.hongyan.android.function.detail.view;

import android.view.View;

import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.detail.bean.GirlDetailBean;
import com.zenvidor.hongyan.android.function.detail.request.GirlDetailManager;

class ThumbnailClickListener extends DebouncedClickListener {

    final ThumbnailView thumbnailView;

    ThumbnailClickListener(ThumbnailView thumbnailView) {
        this.thumbnailView = thumbnailView;
    }

    @Override
    public void onDebouncedClick(View v) {
        ThumbnailView.ThumbnailAdapter.ThumbnailViewHolder holder = (ThumbnailView.ThumbnailAdapter.ThumbnailViewHolder) v
                .getTag();
        // Locked cell: a tap past index 3 in mode 0 while videoState is not 1 is dropped.
        if (holder.position > 3 && thumbnailView.mode == 0
                && thumbnailView.videoState != 1)
            return;
        GirlDetailBean detailBean = GirlDetailManager.getInstance().getDetail();
        if (detailBean != null && detailBean.getmHeadVideoUrlBeans() != null)
            detailBean.getmHeadVideoUrlBeans().size();
    }
}
