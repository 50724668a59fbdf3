/*
 * Keeps the gallery's page indicator in step with the pager. Each newly selected page rewrites the
 * indicator text from a string resource, using a one-based page number and the adapter's page
 * count; for example, page 0 of 5 passes 1 and 5.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.support.v4.view.ViewPager;

import com.zenvidor.hongyan.android.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    PageChangeListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.indicator.setText(activity.getString(R.string.viewpager_indicator, position + 1,
                activity.pager.getAdapter().getCount()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
