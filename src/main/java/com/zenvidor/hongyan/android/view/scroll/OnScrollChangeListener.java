package com.zenvidor.hongyan.android.view.scroll;

/**
 * Scroll steps of a LoadMoreRecyclerView: dy is the vertical step of this move and offset the
 * list's vertical scroll offset after it. onScrollEnd comes when the list comes to rest.
 */
public interface OnScrollChangeListener {

    void onScrollChanged(int dx, int dy, int offset);

    void onScrollEnd();
}
