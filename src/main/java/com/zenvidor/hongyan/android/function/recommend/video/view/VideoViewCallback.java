package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.view.View;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.R;

/**
 * One video plays at a time: when this item's video starts, the other items of the list pause
 * theirs.
 */
class VideoViewCallback implements VideoItemView.StateChangeListener {
    final VideoItemView item;

    VideoViewCallback(VideoItemView item) {
        this.item = item;
    }

    @Override
    public void onStateChanged(boolean playing) {
        if (!playing || !(item.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup list = (ViewGroup) item.getParent();
        for (int i = 0; i < list.getChildCount(); i++) {
            View other = list.getChildAt(i);
            if (other != item && other instanceof VideoItemView) {
                ((VideoView) other.findViewById(R.id.video_video)).pausePlayback();
            }
        }
    }
}
