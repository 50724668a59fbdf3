package com.zenvidor.hongyan.android.function.mine.girllove;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenvidor.hongyan.android.common.list.PagedListCallback;
import com.zenvidor.hongyan.android.function.mine.bean.BeautyBean;

import java.util.List;

/**
 * Hands each loaded page to the screen: the loader gives all items so far, and the items past
 * those the adapter holds are the new page. A failure shows the no-network layout.
 */
class LoveCallback implements PagedListCallback<BeautyBean> {
    final GirlLoveListActivity activity;
    final LoveAdapter adapter;

    LoveCallback(GirlLoveListActivity activity, LoveAdapter adapter, SwipeRefreshLayout refreshLayout) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onRefreshSuccess(List<BeautyBean> data, int page) {
        onLoadMoreSuccess(data, page);
    }

    @Override
    public void onRefreshFailure(String error) {
        activity.showBeauties(null, false);
    }

    @Override
    public void onLoadMoreSuccess(List<BeautyBean> data, int page) {
        activity.showBeauties(data.subList(Math.min(adapter.getItemCount(), data.size()), data.size()), true);
    }

    @Override
    public void onLoadMoreFailure(String error) {
    }

    @Override
    public void onNoMoreData() {
    }
}
