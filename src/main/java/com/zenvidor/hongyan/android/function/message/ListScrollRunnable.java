/*
 * Chooses the message list's transcript mode by how much of its padded height the visible rows
 * fill, then refreshes the adapter. If the rows fall short of that height, the list always scrolls
 * to new items and stacks from the top. Otherwise it uses normal mode, which follows new items
 * only while the bottom is already in view. An empty list, or a missing first or last child,
 * leaves everything unchanged.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;
import android.widget.AbsListView;

/**
 * 类功能描述：消息页面的更新策略
 */

class ListScrollRunnable implements Runnable {

    final ImBeautyMessageListFragment eh;

    ListScrollRunnable(ImBeautyMessageListFragment fragment) {
        eh = fragment;
    }

    @Override
    public void run() {
        if (eh.listView.getCount() > 0) {
            View beginChild = eh.listView.getChildAt(0);
            // Only attached child views are measured, so the span covers the visible rows rather
            // than the whole adapter.
            View endChild = eh.listView.getChildAt(eh.listView.getChildCount() - 1);
            if (beginChild != null && endChild != null) {

                int listPadding = eh.listView.getListPaddingBottom() + eh.listView.getListPaddingTop();
                // A first-child top of -1 is counted as 0.
                int childTop = beginChild.getTop() == -1 ? 0 : beginChild.getTop();
                // Example: top 0 and last bottom 800, against a list height of 1000 with 20 + 20
                // padding, gives 800 < 960.
                int itemHeight = endChild.getBottom() - childTop;
                int spaceHeight = eh.listView.getHeight() - listPadding;
                if (itemHeight < spaceHeight) {
                    eh.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    eh.listView.setStackFromBottom(false);
                } else {
                    eh.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                }

                eh.adapter.notifyDataSetChanged();
            }
        }
    }
}
