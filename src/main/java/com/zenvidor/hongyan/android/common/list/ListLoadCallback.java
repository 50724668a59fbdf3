/*
 * PagedListCallback that hands loaded lists to a BaseListAdapter and stops a SwipeRefreshLayout.
 * Either may be null, and each use is null-checked. Page numbers are ignored.
 */
package com.zenvidor.hongyan.android.common.list;

import android.support.v4.widget.SwipeRefreshLayout;

import java.util.List;

/**
 * Puts loaded items into the adapter and ends the refresh spinner, if one is given.
 */
public class ListLoadCallback<T> implements PagedListCallback<T> {

    protected BaseListAdapter adapter;
    protected SwipeRefreshLayout refreshLayout;

    public ListLoadCallback(BaseListAdapter adapter, SwipeRefreshLayout refreshLayout) {
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onRefreshSuccess(List<T> data, int page) {
        if (adapter != null) {
            adapter.setData(data);
        }
        stopRefreshing();
    }

    @Override
    public void onRefreshFailure(String error) {
        stopRefreshing();
    }

    /**
     * Load-more passes its list to setData just as refresh does, so the adapter gets exactly the
     * list this call receives. The spinner is not touched here.
     */
    @Override
    public void onLoadMoreSuccess(List<T> data, int page) {
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    @Override
    public void onLoadMoreFailure(String error) {
    }

    @Override
    public void onNoMoreData() {
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
