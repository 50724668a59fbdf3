/*
 * Calls the ListLoadCallback version of each hook first and then adds this feed's own steps.
 * Refresh successes, refresh failures and load-more successes go through loaded, which updates the
 * fragment's loading bar, pull header and adapter footer.
 */
package com.zenvidor.hongyan.android.function.recommend.video;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.zenvidor.hongyan.android.common.list.ListLoadCallback;
import com.zenvidor.hongyan.android.function.recommend.video.adapter.VideoListAdapter;
import com.zenvidor.hongyan.android.function.recommend.video.bean.VideoBean;

import java.util.List;

/**
 * Puts each page into the feed, hides the loading bar, closes the pull header and sets the footer:
 * 0 more to load, 2 failed, 3 no more.
 */
class VideoListCallback extends ListLoadCallback<VideoBean> {
    final VideoFragment fragment;

    VideoListCallback(VideoFragment fragment, VideoListAdapter adapter, SwipeRefreshLayout refreshLayout) {
        super(adapter, refreshLayout);
        this.fragment = fragment;
    }

    @Override
    public void onRefreshSuccess(List<VideoBean> data, int page) {
        super.onRefreshSuccess(data, page);
        // hasMore is read after the super call; for example, a last page sets footer 3 instead of
        // 0.
        loaded(fragment.loader.hasMore() ? 0 : 3);
    }

    @Override
    public void onRefreshFailure(String error) {
        super.onRefreshFailure(error);
        loaded(2);
    }

    @Override
    public void onLoadMoreSuccess(List<VideoBean> data, int page) {
        super.onLoadMoreSuccess(data, page);
        loaded(fragment.loader.hasMore() ? 0 : 3);
    }

    @Override
    public void onLoadMoreFailure(String error) {
        // Only the footer changes here: the super method is not called, and the loading bar and
        // pull header are left as they are.
        fragment.adapter.setFooterState(2);
    }

    @Override
    public void onNoMoreData() {
        fragment.adapter.setFooterState(3);
    }

    /**
     * A shared end step for both refresh paths and successful load-more, so the loading bar hides
     * and the pull header closes whichever one finishes.
     */
    private void loaded(int footerState) {
        fragment.loadingBar.setVisibility(View.GONE);
        fragment.refreshLayout.refreshComplete();
        fragment.adapter.setFooterState(footerState);
    }
}
