/*
 * Opens the full-screen viewer when the banner is slid off, except in honey mode. It reads the
 * cached detail from GirlDetailManager and goes on only when that detail and its head video list
 * exist. It passes FullscreenActivity the banner's user, event key and event source, the pager's
 * current item, and the list's size as the page count.
 */
package com.zenvidor.hongyan.android.function.detail.view;

import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.detail.bean.GirlDetailBean;
import com.zenvidor.hongyan.android.function.detail.fullscreen.FullscreenActivity;
import com.zenvidor.hongyan.android.function.detail.request.GirlDetailManager;
import com.zenvidor.hongyan.android.view.CommonSlideOffRelativeLayout;

class BannerSlideOffListener implements CommonSlideOffRelativeLayout.SlideOffListener {
    final DetailBannerItemView banner;

    BannerSlideOffListener(DetailBannerItemView banner) {
        this.banner = banner;
    }

    @Override
    public void onSlideOff() {
        if (banner.type != GirlDetailActivity.MODE_HONEY) {
            GirlDetailBean detailBean = GirlDetailManager.getInstance().getDetail();
            if (detailBean != null && detailBean.getmHeadVideoUrlBeans() != null) {
                // The viewer gets the list's size so it knows how many entries to page through,
                // starting at the banner's current item.
                int count = detailBean.getmHeadVideoUrlBeans().size();
                FullscreenActivity.startWithUser(banner.context, banner.userBean, banner.eventKey, banner.viewPager.getCurrentItem(), count, banner.eventSource);
            }
        }
    }
}
