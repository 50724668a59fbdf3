package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.content.Context;

import com.zenvidor.hongyan.android.function.gift.SendGiftActivity;
import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;
import com.zenvidor.hongyan.android.function.recommend.video.adapter.TopGiftAdapter;
import com.zenvidor.hongyan.android.function.recommend.video.bean.VideoBean;

/**
 * A sender opens the sender's profile; an empty place opens the gift screen for the video's
 * beauty, and the item then refreshes its senders.
 */
class TopGiftClickListener implements TopGiftAdapter.OnItemClickListener {
    final VideoItemView item;

    TopGiftClickListener(VideoItemView item) {
        this.item = item;
    }

    @Override
    public void onItemClick(Context context, VideoBean.TopGiftUser user) {
        if (user.getUid() == 0) {
            item.pause();
            SendGiftActivity.start(context, String.valueOf(item.video.getBeauty_id()), 5, item.video.getP_id());
        } else {
            OtherUserActivity.start(context, user.getUid());
        }
    }
}
