package com.zenvidor.hongyan.android.function.recommend.video.adapter;

import android.view.View;

import com.zenvidor.hongyan.android.function.recommend.video.bean.VideoBean;

/**
 * A tap on a top sender's avatar (or an empty place) goes to the adapter's item listener.
 */
class HeadClickListener implements View.OnClickListener {
    private final TopGiftAdapter adapter;
    private final VideoBean.TopGiftUser user;

    HeadClickListener(TopGiftAdapter adapter, VideoBean.TopGiftUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v.getContext(), user);
    }
}
