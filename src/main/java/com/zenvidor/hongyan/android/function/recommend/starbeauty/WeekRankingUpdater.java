/*
 * A listener queued on StarBeautyManager that fills a WeekRankingFragment once the weekly data is
 * ready. It copies this week's or last week's gift block into the fragment, hands its gift ids to
 * the fragment's adapter, and switches between the activity view and the empty view.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty;

import android.view.View;

import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyInfoBean;

class WeekRankingUpdater implements StarBeautyManager.DataReadyListener{
    final WeekRankingFragment fragment;
    WeekRankingUpdater(WeekRankingFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onReady() {
        StarBeautyInfoBean info = StarBeautyManager.getInstance().getInfo();
        // weekType 1 selects this week and any other value selects last week. A missing bean or a
        // missing block returns early and leaves the fragment untouched.
        if (info == null || (fragment.weekType == 1 ? info.getThis_week_star_gift()
                : info.getLast_week_star_gift()) == null) {
            return;
        }
        if (fragment.weekType == 1) {
            fragment.starGift = info.getThis_week_star_gift();
        } else {
            fragment.starGift = info.getLast_week_star_gift();
        }
        fragment.giftAdapter.setGiftIds(fragment.starGift.getGift_ids());
        // An activity_id of 0 means the chosen week has no activity, so the empty view replaces
        // the activity view.
        if (fragment.starGift.getActivity_id() == 0) {
            fragment.activeView.setVisibility(View.GONE);
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.activeView.setVisibility(View.VISIBLE);
            fragment.emptyView.setVisibility(View.GONE);
        }
    }
}
