/*
 * Receives the weekly ranking request's result for WeekRankingFragment and ends the shared refresh
 * either way, telling StarBeautyStateManager listeners whether it succeeded.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty;

import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyActListBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class RankingListCallback implements BaseRequest.RequestCallback<List<StarBeautyActListBean>> {
    final WeekRankingFragment fragment;

    RankingListCallback(WeekRankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<StarBeautyActListBean> result) {
        // The rows are drawn before listeners hear that the refresh finished.
        fragment.showRanking(result);
        StarBeautyStateManager.getInstance().finishRefresh(true);
    }

    @Override
    public void onFailure(RequestError error) {
        // On failure the rows already shown are left in place.
        StarBeautyStateManager.getInstance().finishRefresh(false);
    }
}
