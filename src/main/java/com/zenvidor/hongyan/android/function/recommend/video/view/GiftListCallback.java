/*
 * Receives the senders fetched for one video. The video is captured when the callback is made, so
 * the result can be stored on that exact object and drawn only if the item still holds it.
 */
package com.zenvidor.hongyan.android.function.recommend.video.view;

import com.zenvidor.hongyan.android.function.recommend.video.bean.VideoBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

/**
 * Shows the fresh senders if the item still shows the video they were asked for.
 */
class GiftListCallback implements BaseRequest.RequestCallback<List<VideoBean.TopGiftUser>> {
    final VideoItemView item;
    /**
     * Captured at construction; the reference comparison in onSuccess detects a reused item that
     * has since been bound to a different video.
     */
    final VideoBean video;

    GiftListCallback(VideoItemView item) {
        this.item = item;
        this.video = item.video;
    }

    @Override
    public void onSuccess(List<VideoBean.TopGiftUser> users) {
        // Stored even when the item has moved on, so the video object keeps the fresh senders
        // though nothing is redrawn now.
        video.setTop_gift_user(users);
        if (item.video == video) {
            item.topGiftAdapter.setData(item.getTopGiftUsers());
        }
    }

    @Override
    public void onFailure(RequestError error) {
    }
}
