/*
 * Loads the next comment page as the list scrolls. When scrolling becomes idle (state 0), hasMore
 * is set, no page load is running and the adapter and layout manager exist, it compares the
 * adapter's last position with the last visible one. If they match, it sets loadingMore, shows the
 * loading indicators and requests currentPage + 1. showPagedComments clears loadingMore when that
 * page arrives.
 */
package com.zenvidor.hongyan.android.function.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvidor.hongyan.android.function.comment.adapter.CommentAdapter;

class CommentScrollListener extends RecyclerView.OnScrollListener {
    final CommentListActivity activity;

    CommentScrollListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        int totalItemCount;
        int lastVisibleItemPosition;
        if (newState == 0 && this.activity.hasMore && !this.activity.loadingMore && this.activity.commentAdapter != null) {
            totalItemCount = this.activity.commentAdapter.getItemCount();
            if (this.activity.layoutManager != null) {
                lastVisibleItemPosition = this.activity.layoutManager.findLastVisibleItemPosition();
            } else {
                return;
            }
        } else {
            return;
        }

        // Load the next page once the last item is reached
        if (totalItemCount - 1 == lastVisibleItemPosition && !this.activity.loadingMore) {
            this.activity.loadingMore = true;
            this.activity.loadingBar.setVisibility(View.VISIBLE);
            this.activity.commentAdapter.setLoadingStatus(CommentAdapter.LoadingStatus.LOADING_STATU_LOADING);
            this.activity.loadPage(this.activity.currentPage + 1);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
