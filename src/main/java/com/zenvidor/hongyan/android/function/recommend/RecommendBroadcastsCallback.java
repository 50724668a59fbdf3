/*
 * Takes the broadcast list fetched for RecommendFragment, stores it in broadcastMsgs and calls
 * showNextBroadcast when the message bar is not visible. Five or more messages replace the old
 * list and fewer are padded with the last old ones, while a null list or a failure keeps the old
 * list.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.view.View;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.BroadcastMsg;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class RecommendBroadcastsCallback implements RequestCallback<List<BroadcastMsg>>
{
    final RecommendFragment fragment;

    RecommendBroadcastsCallback(RecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(RequestError error)
    {
    }

    @Override
    public void onSuccess(List<BroadcastMsg> list)
    {
        if (list != null)
        {
            if (list.size() >= 5)
            {
                fragment.broadcastMsgs = list;
            }
            else if ((fragment.broadcastMsgs != null) && (fragment.broadcastMsgs.size() > 0))
            {
                // Tops up a short list with the previous messages until it holds five
                for (int i = fragment.broadcastMsgs.size() - 1; i >= 0; i--)
                {
                    // Prepending from the old list's end keeps its order and takes its last items:
                    // old [a,b,c,d,e,f] with new [x] ends as [c,d,e,f,x].
                    list.add(0, fragment.broadcastMsgs.get(i));
                    if (list.size() >= 5)
                        break;
                }
                fragment.broadcastMsgs = list;
            }
            else
            {
                fragment.broadcastMsgs = list;
            }
        }
        if (fragment.msgLayout.getVisibility() != View.VISIBLE)
            fragment.showNextBroadcast();
    }
}
