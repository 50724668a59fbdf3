/*
 * Caps the width of a view once, on its first layout change, so it is no wider than two thirds of
 * its height minus 20dp, plus 10dp.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import android.view.View;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.utils.DensityUtils;

class ItemWidthAdjuster implements View.OnLayoutChangeListener {

    final NewUserRecommendGirlFragment fragment;

    ItemWidthAdjuster(NewUserRecommendGirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so the layout pass caused by setLayoutParams below does not run this
        // again; this only works if the listener was added to fragment.recyclerView.
        fragment.recyclerView.removeOnLayoutChangeListener(this);

        // Integer division comes before the multiply: at 3 px per dp, a height of 620 gives (620 -
        // 60) / 3 * 2 = 372, and the expected width is 30 + 372 = 402.
        int maxItemHeight = (v.getHeight() - DensityUtils.dpToPx(20.0F)) / 3 * 2;
        int expectedWidth = DensityUtils.dpToPx(10.0F) + maxItemHeight;
        if (v.getWidth() > expectedWidth) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            layoutParams.width = expectedWidth;
            // The bottom margin is cleared only when the width is reduced.
            layoutParams.bottomMargin = 0;
            v.setLayoutParams(layoutParams);
        }
    }
}
