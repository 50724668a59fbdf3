/*
 * Recomputes how many sender places fit whenever the row's layout changes, and refreshes the
 * sender adapter only when that number actually changes.
 */
package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.view.View;

import com.zenvidor.hongyan.android.utils.DensityUtils;

/**
 * The sender row holds as many 40dp places as its width fits.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
    final VideoItemView item;

    LayoutChangeListener(VideoItemView item) {
        this.item = item;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Integer division: a row 250px wide, with 40dp at 3px per dp giving 120px, holds 2
        // places. A row narrower than one place gives 0, which is ignored.
        int count = (right - left) / DensityUtils.dpToPx(40.0F);
        if (count > 0 && count != item.maxTopGiftCount) {
            item.maxTopGiftCount = count;
            if (item.topGiftAdapter != null) {
                // Posted so the adapter update runs after the current layout pass has finished,
                // rather than inside it.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        item.topGiftAdapter.setData(item.getTopGiftUsers());
                    }
                });
            }
        }
    }
}
