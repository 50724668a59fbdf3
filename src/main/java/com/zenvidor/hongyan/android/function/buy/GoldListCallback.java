/*
 * Handles the gold-list response for the buy screen. On success it stores the list on the activity
 * and builds the tier pager from it. On failure it only shows the error message as a short toast.
 */
package com.zenvidor.hongyan.android.function.buy;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

/**
 * Keeps the gold list, then builds the two pages and shows the one of the requested vip type.
 */
class GoldListCallback implements RequestCallback<List<ZhenaiGoldListBean>> {
    final BuyActivity activity;

    GoldListCallback(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ZhenaiGoldListBean> list) {
        activity.goldList = list;
        // A new adapter is created on every success, so a repeated response replaces the pages
        // rather than adding to them.
        activity.pagerAdapter = activity.new BuyPagerAdapter(activity.getSupportFragmentManager());
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.tabStrip.setViewPager(activity.viewPager);
        // vipType is used directly as the page index, so it must be a valid position in the
        // adapter just set.
        activity.viewPager.setCurrentItem(activity.vipType);
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
