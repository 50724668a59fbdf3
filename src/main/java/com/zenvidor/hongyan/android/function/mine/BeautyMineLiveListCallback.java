/*
 * Keeps the replay adapter in step with the live list loader. The base ListLoadCallback first
 * handles its own adapter and refresh state, and then the same page of LiveBeans is passed on to
 * the fragment's replayAdapter.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenvidor.hongyan.android.common.list.BaseListAdapter;
import com.zenvidor.hongyan.android.common.list.ListLoadCallback;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;

import java.util.List;

class BeautyMineLiveListCallback extends ListLoadCallback<LiveBean> {


    final BeautyMineFragment fragment;

    BeautyMineLiveListCallback(BeautyMineFragment fragment, BaseListAdapter adapter, SwipeRefreshLayout refreshLayout) {
        super(adapter, refreshLayout);

        this.fragment = fragment;
    }

    @Override
    public void onRefreshSuccess(List<LiveBean> data, int totalPage) {
        super.onRefreshSuccess(data, totalPage);
        // Refresh and load-more both call setData with only the page just received.
        fragment.replayAdapter.setData(data);
    }

    @Override
    public void onLoadMoreSuccess(List<LiveBean> data, int totalPage) {
        super.onLoadMoreSuccess(data, totalPage);
        fragment.replayAdapter.setData(data);
    }
}
