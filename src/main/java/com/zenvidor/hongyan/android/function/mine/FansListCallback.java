/*
 * Passes fans-list results to FansActivity after the base ListLoadCallback has handled them.
 * Refresh and load-more successes both pass the new page with true, and both failures pass null
 * with false.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenvidor.hongyan.android.common.list.BaseListAdapter;
import com.zenvidor.hongyan.android.common.list.ListLoadCallback;
import com.zenvidor.hongyan.android.function.common.UserGirlBean;

import java.util.List;

class FansListCallback extends ListLoadCallback<UserGirlBean> {
    final FansActivity activity;

    FansListCallback(FansActivity activity, BaseListAdapter adapter, SwipeRefreshLayout swipeRefreshLayout) {
        super(adapter, swipeRefreshLayout);
        this.activity = activity;
    }

    @Override
    public void onRefreshSuccess(List<UserGirlBean> list, int page) {
        // The base call runs first, so its handling of the adapter and refresh layout happens
        // before the activity reacts.
        super.onRefreshSuccess(list, page);
        this.activity.showData(list, true);
    }

    @Override
    public void onRefreshFailure(String error) {
        super.onRefreshFailure(error);
        this.activity.showData(null, false);
    }

    @Override
    public void onLoadMoreSuccess(List<UserGirlBean> list, int page) {
        super.onLoadMoreSuccess(list, page);
        this.activity.showData(list, true);
    }

    @Override
    public void onLoadMoreFailure(String error) {
        super.onLoadMoreFailure(error);
        this.activity.showData(null, false);
    }
}
