/*
 * Keeps a DetailBannerItemView from paging into locked pages. When the banner has a user whose
 * profile is incomplete, selecting a page past index 3 jumps back to the last accepted page, and
 * landing on page 4 also shows the banner's dialog. Any other selection becomes the banner's
 * currentPage.
 */
package com.zenvidor.hongyan.android.function.detail.view;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final DetailBannerItemView banner;

    BannerPageChangeListener(DetailBannerItemView banner) {
        this.banner = banner;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        if (banner.userBean != null && position > 3 && !banner.isProfileComplete(banner.userBean)) {
            if (position == 4) {
                banner.viewPager.setCurrentItem(banner.currentPage);
                banner.showDialog();
            } else {
                banner.viewPager.setCurrentItem(banner.currentPage);
            }
        } else {
            banner.currentPage = position;
        }
    }
}
