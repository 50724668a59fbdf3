/*
 * Guide pager listener that reacts only to page selection, toggling the guide activity's
 * loginButton; the scroll callbacks are left empty.
 */
package com.zenvidor.hongyan.android.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the guide's button on the last page only.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final GuidePageActivity activity;

    PageChangeListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The last index is GUIDE_IMAGES.length - 1, e.g. with 4 images only page 3 shows the
        // button, and every other page hides it with GONE.
        activity.loginButton.setVisibility(position == GuidePageActivity.GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
