package com.zenvidor.hongyan.android.function.mine.attent;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenvidor.hongyan.android.common.list.ListLoadCallback;
import com.zenvidor.hongyan.android.function.mine.bean.BeautyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands RecommendBeautyListActivity.showBeauties the rows that its adapter does not hold yet; the
 * loader reports every row loaded so far, and showBeauties appends.
 */
class BeautyCallback extends ListLoadCallback<BeautyBean> {
    final RecommendBeautyListActivity activity;
    final BeautyAdapter beautyAdapter;

    BeautyCallback(RecommendBeautyListActivity activity, BeautyAdapter adapter, SwipeRefreshLayout refreshLayout) {
        // No list adapter is given to the base class; rows reach the screen through showBeauties
        // instead.
        super(null, refreshLayout);
        this.activity = activity;
        this.beautyAdapter = adapter;
    }

    @Override
    public void onRefreshSuccess(List<BeautyBean> list, int page) {
        super.onRefreshSuccess(list, page);
        // The base handling runs first, then only the rows the adapter lacks are shown.
        activity.showBeauties(newRows(list), true);
    }

    @Override
    public void onRefreshFailure(String error) {
        super.onRefreshFailure(error);
        // A null list with false tells the screen the refresh failed.
        activity.showBeauties(null, false);
    }

    @Override
    public void onLoadMoreSuccess(List<BeautyBean> list, int page) {
        activity.showBeauties(newRows(list), true);
    }

    private List<BeautyBean> newRows(List<BeautyBean> list) {
        // Example: the adapter holds 18 and the loader reports 36, so rows 18 to 35 are passed. If
        // the adapter holds more than the list, the min gives an empty result. The copy detaches
        // it from the loader's list.
        return new ArrayList<>(list.subList(Math.min(beautyAdapter.getItemCount(), list.size()), list.size()));
    }
}
