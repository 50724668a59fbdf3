package com.zenvidor.hongyan.android.function.recommend.video;

import android.support.v7.widget.RecyclerView;

/**
 * Stops the playing video once the list comes to rest with another item in the centre.
 */
class OuterScrollListener extends RecyclerView.OnScrollListener {
    final VideoFragment fragment;
    private int playingPosition = -1;

    OuterScrollListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            playingPosition = fragment.findCenterItemPosition();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.findCenterItemPosition() != playingPosition) {
            VideoFragment.stopPlayback();
        }
    }
}
