/*
 * Receives pages of live replays for the detail page. It lets ListLoadCallback update the adapter
 * and the refresh layout first, then pushes each list into the activity's replay adapter.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.zenvidor.hongyan.android.common.list.BaseListAdapter;
import com.zenvidor.hongyan.android.common.list.ListLoadCallback;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;

import java.util.List;

class LiveListCallback extends ListLoadCallback<LiveBean> {
    final GirlDetailActivity detailActivity;

    LiveListCallback(GirlDetailActivity activity, BaseListAdapter adapter, SwipeRefreshLayout refreshLayout) {
        super(adapter, refreshLayout);
        this.detailActivity = activity;
    }

    @Override
    public void onRefreshSuccess(List<LiveBean> list, int type) {
        super.onRefreshSuccess(list, type);
        // LiveListLoader.parseExtra sets totalCount from the "total" field. A value of 0 hides the
        // whole replay section, yet the count label is still set, to "0".
        if(this.detailActivity.replayLoader.totalCount == 0) {
            this.detailActivity.replayLayout.setVisibility(View.GONE);
        }

        this.detailActivity.replayNumText.setText("" + this.detailActivity.replayLoader.totalCount);
        this.detailActivity.replayAdapter.setData(list);
    }

    @Override
    public void onLoadMoreSuccess(List<LiveBean> list, int type) {
        super.onLoadMoreSuccess(list, type);
        this.detailActivity.replayAdapter.setData(list);
    }
}
