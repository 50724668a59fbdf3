/*
 * Opens a profile screen when a broadcast message view is tapped, using the BroadcastMsg stored as
 * the view's tag. A non-empty beauty_uid wins and opens GirlDetailActivity; failing that, a
 * positive uid opens OtherUserActivity, and a message with no ext or with neither id does nothing.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.text.TextUtils;
import android.view.View;

import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BroadcastMsg;

class BeautyBroadcastClickListener implements View.OnClickListener
{
    final BeautyRecommendFragment fragment;

    BeautyBroadcastClickListener(BeautyRecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The view's tag must already hold a BroadcastMsg for this cast to work.
        BroadcastMsg broadcastMsg = (BroadcastMsg)view.getTag();
        if (broadcastMsg.getExt() != null)
        {
            if (!TextUtils.isEmpty(broadcastMsg.getExt().getBeauty_uid()))
                GirlDetailActivity.start(fragment.getActivity(), broadcastMsg.getExt().getBeauty_uid());
            else if (broadcastMsg.getExt().getUid() > 0)
            {
                OtherUserActivity.start(fragment.getActivity(), broadcastMsg.getExt().getUid());
            }
        }
    }
}
