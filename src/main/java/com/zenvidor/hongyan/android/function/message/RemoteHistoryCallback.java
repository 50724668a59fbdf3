/*
 * Handles remote history messages fetched for the message list fragment. It removes the loading
 * header, drops messages whose UId already appears in the adapter, and posts the rest to the
 * fragment's handler as message 6; a null or empty result instead marks remote history exhausted.
 * isLoading is cleared on both success branches, while onError only logs, leaving isLoading and
 * the header as they were.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.common.RLog;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RemoteHistoryCallback extends RongIMClient.ResultCallback
{
    final ImBeautyMessageListFragment fragment;

    RemoteHistoryCallback(ImBeautyMessageListFragment imbeautymessagelistfragment)
    {
        super();
        fragment = imbeautymessagelistfragment;
    }

    public void onSuccess(Object obj)
    {
        handleRemoteHistoryMessages((List)obj);
    }

    public void handleRemoteHistoryMessages(List<UIMessage> list)
    {
        fragment.listView.removeHeaderView(fragment.headerView);
        if(list != null && list.size() != 0)
        {
            RLog.d("ImBeautyMessageListFragment", (new StringBuilder("getRemoteHistoryMessages, onSuccess ")).append(list.size()).toString());
            // A batch of 10 or more keeps hasMoreRemoteMessages true; e.g. 7 results set it false.
            fragment.hasMoreRemoteMessages = list.size() >= 10;
            ArrayList arraylist = new ArrayList();
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                UIMessage uimessage = (UIMessage)iterator.next();
                String uId = uimessage.getUId();
                // Each incoming message is compared with every adapter item, so the work is the
                // incoming count times the adapter size.
                int count = fragment.messageAdapter.getCount();
                // skip messages whose uId is already in the adapter
                boolean isNew = true;
                for(int i = 0; i < count; i++)
                {
                    String itemUId = ((UIMessage)fragment.messageAdapter.getItem(i)).getUId();
                    // A null UId on either side never matches, so such messages are always kept.
                    if(uId != null && itemUId != null && uId.equals(itemUId))
                    {
                        isNew = false;
                        break;
                    }
                }
                if(isNew)
                    arraylist.add(uimessage);
            }

            RLog.d("ImBeautyMessageListFragment", (new StringBuilder("getRemoteHistoryMessages, src: ")).append(list.size()).append(" dest: ").append(arraylist.size()).toString());
            // An all-duplicate batch still posts an empty list.
            fragment.getHandler().obtainMessage(6, arraylist).sendToTarget();
        } else
        {
            fragment.hasMoreRemoteMessages = false;
        }
        fragment.isLoading = false;
    }

    public void onError(io.rong.imlib.RongIMClient.ErrorCode errorcode)
    {
        RLog.e("ImBeautyMessageListFragment", (new StringBuilder("getRemoteHistoryMessages, ")).append(errorcode.toString()).toString());
    }
}
