/*
 * Handles the player reaching the end of its stream. If the bound LiveBean still reports a live
 * broadcast, it asks the server for the real state; otherwise it shows the live-over screen.
 */
package com.zenvidor.hongyan.android.function.live.activity;

import com.qukan.playsdk.IMediaPlayer;

class CompletionListener implements IMediaPlayer.OnCompletionListener {

    final LivePlayActivity activity;

    CompletionListener(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        //check real live state
        if (activity.liveBean.isLive()) {
            activity.reloadLiveState();
        } else {
            activity.playFragment.showLiveOverFragment();
        }
    }

}
