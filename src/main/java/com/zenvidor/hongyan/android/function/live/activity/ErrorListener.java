/*
 * Handles player errors. A live stream triggers a server state check. On a replay, an error while
 * the loading view is still shown gives a toast and closes the screen.
 */
package com.zenvidor.hongyan.android.function.live.activity;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.qukan.playsdk.IMediaPlayer;

class ErrorListener implements IMediaPlayer.OnErrorListener {

    final LivePlayActivity activity;

    ErrorListener(LivePlayActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Live errors are never treated as handled here, because the method still returns false
        // after asking for the live state.
        if (activity.playFragment.isLive()) {
            activity.reloadLiveState();
        } else {
            if (activity.playFragment.hasLoadingView()) {
                // The message depends on connectivity: offline gets network_unconnected, and
                // online gets the_video_cannot_play.
                ToastUtils.showLongToast(RequestUtils.isNetworkConnected(activity.getApplicationContext()) ? R.string.the_video_cannot_play : R.string.network_unconnected);
                activity.finish();
                // Only this branch tells the player that the error was handled.
                return true;
            }
        }
        return false;
    }

}
