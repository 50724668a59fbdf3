/*
 * Passes list-load results to the base ListLoadCallback (with the adapter and no
 * SwipeRefreshLayout), then to HoneyListActivity.showData. Each successful load sends its data
 * with true; each failed one sends null with false. Refresh outcomes may also close the pull
 * indicator through setRefreshing, depending on the pager's isLoadingMore. It reads
 * activity.dataLoader, which loadData assigns before starting the request.
 */
package com.zenvidor.hongyan.android.function.honey;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenvidor.hongyan.android.common.list.BaseListAdapter;
import com.zenvidor.hongyan.android.common.list.ListLoadCallback;
import com.zenvidor.hongyan.android.function.detail.bean.HoneyUserBean;

import java.util.List;

class HoneyUserCallback extends ListLoadCallback<HoneyUserBean> {
    private final HoneyListActivity activity;

    HoneyUserCallback(HoneyListActivity activity, BaseListAdapter listAdapter, SwipeRefreshLayout swipeRefreshLayout) {
        super(listAdapter, swipeRefreshLayout);
        this.activity = activity;
    }

    @Override
    public void onRefreshSuccess(List<HoneyUserBean> data, int maxPageIndex) {
        super.onRefreshSuccess(data, maxPageIndex);
        // The indicator is closed here only when no load-more is running.
        if (!activity.dataLoader.isLoadingMore()) {
            activity.setRefreshing(true);
        }
        activity.showData(data, true);
    }

    @Override
    public void onRefreshFailure(String errMsg) {
        super.onRefreshFailure(errMsg);
        // Here the close happens only while a load-more is running.
        if (activity.dataLoader.isLoadingMore()) {
            activity.setRefreshing(false);
        }
        /*show no network layout*/
        activity.showData(null, false);
    }

    @Override
    public void onLoadMoreSuccess(List<HoneyUserBean> data, int maxPageIndex) {
        super.onLoadMoreSuccess(data, maxPageIndex);
        activity.showData(data, true);
    }

    @Override
    public void onLoadMoreFailure(String errMsg) {
        super.onLoadMoreFailure(errMsg);
        activity.showData(null, false);
    }

}
