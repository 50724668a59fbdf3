package com.zenvidor.hongyan.android.function.mine.attent;

import android.view.View;
import android.widget.AbsListView;

/**
 * Once the list comes to rest on its last row, asks for the next page while one is known and no
 * load is running. isLoading marks that the last row is shown.
 */
class AttentScrollListener implements AbsListView.OnScrollListener {
    final AttentListActivity activity;

    AttentScrollListener(AttentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && activity.isLoading && activity.page < activity.pageCount
                && activity.loadingBar.getVisibility() != View.VISIBLE) {
            activity.page++;
            activity.loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.isLoading = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
