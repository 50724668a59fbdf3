/*
 * Handles the batch of earlier unread messages for the message list fragment and inserts it at the
 * top of the adapter. Success and failure both remove the list's loading header and clear
 * loadingHistory. A failure also marks that no more history is available.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.common.RLog;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;

import java.util.List;

/**
 * 类功能描述：未读消息加载
 */

class HistoryMessagesCallback2 extends RongIMClient.ResultCallback<List<UIMessage>> {

    final ImBeautyMessageListFragment eh;

    HistoryMessagesCallback2(ImBeautyMessageListFragment fragment) {
        eh = fragment;
    }

    @Override
    public void onSuccess(List<UIMessage> uiMessages) {
        onHistoryLoaded(uiMessages);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        RLog.e("ImBeautyMessageListFragment", "getHistoryMessages, " + errorCode.toString());
        eh.hasMoreHistory = false;
        eh.listView.removeHeaderView(eh.headerView);
        eh.loadingHistory = false;
    }

    public void onHistoryLoaded(List<UIMessage> result) {
        RLog.d("ImBeautyMessageListFragment", "getHistoryMessages unread, onSuccess " + result.size());
        // More history is expected only when the batch size equals unreadCount minus 29. For
        // example, 40 unread expects exactly 11 messages, and any other size stops further
        // loading.
        eh.hasMoreHistory = result.size() == eh.unreadCount - 29;
        eh.listView.removeHeaderView(eh.headerView);
        // Each item is inserted at index 0, so the last element of result ends up as the first row
        // of the list.
        for (UIMessage uiMessage : result) {
            eh.adapter.add(uiMessage, 0);
        }
        eh.adapter.notifyDataSetChanged();
        // Stacking from the top and scrolling to position 0 brings the newly inserted top rows
        // into view.
        eh.listView.setStackFromBottom(false);
        eh.listView.smoothScrollToPosition(0);
        eh.loadingHistory = false;
    }
}
