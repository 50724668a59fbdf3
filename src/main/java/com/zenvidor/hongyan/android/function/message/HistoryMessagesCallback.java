/*
 * Handles the result of a local history message query for the message list fragment. On success it
 * records whether more local history may exist, removes the loading header, clears the loading
 * flag and hands the list to the fragment's handler as message 6. On error it marks local history
 * exhausted and clears the same loading state.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.common.RLog;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;

import java.util.List;

class HistoryMessagesCallback extends RongIMClient.ResultCallback
{
    final ImBeautyMessageListFragment fragment;

    HistoryMessagesCallback(ImBeautyMessageListFragment imbeautymessagelistfragment)
    {
        super();
        fragment = imbeautymessagelistfragment;
    }

    public void onSuccess(Object obj)
    {
        handleHistoryMessages((List)obj);
    }

    public void handleHistoryMessages(List<UIMessage> list)
    {
        RLog.d("ImBeautyMessageListFragment", (new StringBuilder("getHistoryMessages, onSuccess ")).append(list.size()).toString());
        // A full page of 30 means another page may exist; e.g. 12 results mark local history as
        // exhausted.
        fragment.hasMoreLocalMessages = list.size() == 30;
        fragment.listView.removeHeaderView(fragment.headerView);
        fragment.isLoading = false;
        // Posts as what 6, the same code the remote history callback uses for its filtered list.
        fragment.getHandler().obtainMessage(6, list).sendToTarget();
    }

    public void onError(io.rong.imlib.RongIMClient.ErrorCode errorcode)
    {
        fragment.hasMoreLocalMessages = false;
        fragment.listView.removeHeaderView(fragment.headerView);
        fragment.isLoading = false;
        RLog.e("ImBeautyMessageListFragment", (new StringBuilder("getHistoryMessages, ")).append(errorcode.toString()).toString());
    }
}
