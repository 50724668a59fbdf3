/*
 * Wraps its own scroll listener around three optional listeners. The up/down listener gets each
 * delta plus the vertical offset, and an end call when scrolling goes idle. The outer listener
 * gets every event, and the load-more check runs after each downward scroll. requestedCount
 * remembers the item count at the last request, so scrolling again at the end does not ask twice
 * for the same page.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * RecyclerView that asks for the next page when it is scrolled down to its last item. It asks once
 * for each item count: again only after the list has grown, or after prepareLoad.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener loadMoreListener;
    private com.zenvidor.hongyan.android.view.scroll.OnScrollChangeListener upDownScrollListener;
    private RecyclerView.OnScrollListener outerScrollListener;
    /**
     * -1 means no request has been made yet; it matches no real item count.
     */
    private int requestedCount = -1;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new ScrollWatcher());
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnUpDownScrollListener(com.zenvidor.hongyan.android.view.scroll.OnScrollChangeListener listener) {
        upDownScrollListener = listener;
    }

    public void setOuterScrollListener(RecyclerView.OnScrollListener listener) {
        outerScrollListener = listener;
    }

    /**
     * Called before a first or fresh load, so that reaching the end asks for a page again.
     */
    public void prepareLoad() {
        requestedCount = -1;
    }

    private void checkLoadMore(int dy) {
        // Only downward scrolls (positive dy) can trigger a load; with no listener or no adapter
        // nothing is checked.
        if (loadMoreListener == null || dy <= 0 || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        // last stays -1 for any other layout manager, so such lists never trigger a load.
        int last = -1;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span, and the largest is taken as the
            // last visible item.
            for (int column : ((StaggeredGridLayoutManager) getLayoutManager()).findLastVisibleItemPositions(null)) {
                last = Math.max(last, column);
            }
        }
        // For example, with 20 items and item 19 visible, a request fires and stores 20. Further
        // scrolling does nothing until the adapter grows to, say, 40, or prepareLoad resets the
        // count. An empty list never asks.
        if (count > 0 && count != requestedCount && last >= count - 1) {
            requestedCount = count;
            loadMoreListener.onLoadMore();
        }
    }

    private class ScrollWatcher extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (upDownScrollListener != null) {
                upDownScrollListener.onScrollChanged(dx, dy, computeVerticalScrollOffset());
            }
            if (outerScrollListener != null) {
                outerScrollListener.onScrolled(recyclerView, dx, dy);
            }
            checkLoadMore(dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == SCROLL_STATE_IDLE && upDownScrollListener != null) {
                upDownScrollListener.onScrollEnd();
            }
            if (outerScrollListener != null) {
                outerScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }
    }
}
