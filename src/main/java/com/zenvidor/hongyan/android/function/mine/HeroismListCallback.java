/*
 * Receives refresh and load-more results for HeroismActivity's list. Each method first lets
 * ListLoadCallback update the adapter and swipe layout, then reports to the activity. Success
 * always calls showData with the list and true; failure always calls showData with null and false.
 * Only the refresh paths also call setRefreshStatus, and they do so based on the presenter's
 * state.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenvidor.hongyan.android.common.list.BaseListAdapter;
import com.zenvidor.hongyan.android.common.list.ListLoadCallback;
import com.zenvidor.hongyan.android.function.mine.bean.BeautyBean;

import java.util.List;

class HeroismListCallback extends ListLoadCallback<BeautyBean> {
    final HeroismActivity activity;

    HeroismListCallback(HeroismActivity heroismActivity, BaseListAdapter adapter, SwipeRefreshLayout swipeRefreshLayout) {
        super(adapter, swipeRefreshLayout);
        this.activity = heroismActivity;
    }

    @Override
    public void onRefreshSuccess(List<BeautyBean> list, int page) {
        // The superclass runs first, so the adapter already holds the new page before the
        // presenter is checked and showData runs.
        super.onRefreshSuccess(list, page);
        // On first-page success, true is passed to setRefreshStatus only when the loader already
        // holds items.
        if (this.activity.presenter != null && !this.activity.presenter.isEmpty()) {
            this.activity.setRefreshStatus(true);
        }
        // Runs even when presenter is null, so the list is still shown without any refresh status
        // update.
        this.activity.showData(list, true);
    }

    @Override
    public void onRefreshFailure(String error) {
        super.onRefreshFailure(error);
        // On first-page failure, false is passed to setRefreshStatus only when the loader holds no
        // items.
        if (this.activity.presenter != null && this.activity.presenter.isEmpty()) {
            this.activity.setRefreshStatus(false);
        }
        // As on success, showData runs whatever the presenter state; null with false marks a
        // failed load.
        this.activity.showData(null, false);
    }

    @Override
    public void onLoadMoreSuccess(List<BeautyBean> list, int page) {
        super.onLoadMoreSuccess(list, page);
        // Load-more results skip setRefreshStatus and only go to showData.
        this.activity.showData(list, true);
    }

    @Override
    public void onLoadMoreFailure(String error) {
        super.onLoadMoreFailure(error);
        this.activity.showData(null, false);
    }
}
