/*
 * Handles the result of the latest-messages query for the message list fragment, mirroring the
 * history callback except that results reach the handler as message 2. Success records whether a
 * full page arrived, removes the loading header and clears isLoading before posting; an error
 * clears the same state and marks local messages exhausted.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.common.RLog;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;

import java.util.List;

class LatestMessagesCallback extends RongIMClient.ResultCallback
{
    final ImBeautyMessageListFragment fragment;

    LatestMessagesCallback(ImBeautyMessageListFragment imbeautymessagelistfragment)
    {
        super();
        fragment = imbeautymessagelistfragment;
    }

    public void onSuccess(Object obj)
    {
        handleLatestMessages((List)obj);
    }

    public void handleLatestMessages(List<UIMessage> list)
    {
        RLog.d("ImBeautyMessageListFragment", (new StringBuilder("getLatestMessages, onSuccess ")).append(list.size()).toString());
        // Exactly 30 results keep hasMoreLocalMessages true; 29 or fewer, including an empty list,
        // set it false.
        fragment.hasMoreLocalMessages = list.size() == 30;
        fragment.listView.removeHeaderView(fragment.headerView);
        fragment.isLoading = false;
        // what 2 separates this result from history results, which are posted as 6.
        fragment.getHandler().obtainMessage(2, list).sendToTarget();
    }

    public void onError(io.rong.imlib.RongIMClient.ErrorCode errorcode)
    {
        RLog.e("ImBeautyMessageListFragment", (new StringBuilder("getLatestMessages, ")).append(errorcode.toString()).toString());
        fragment.hasMoreLocalMessages = false;
        fragment.isLoading = false;
        fragment.listView.removeHeaderView(fragment.headerView);
    }
}
