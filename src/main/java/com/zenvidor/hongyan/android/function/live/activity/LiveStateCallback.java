/*
 * Interprets the server's live-state check for the activity's current bean. An ended live leads to
 * the over screen. Otherwise the video is paused if it was already showing and resumed 1500 ms
 * later through DelayedPollRunnable. A failed check closes the screen if nothing has played yet,
 * or if the device is offline.
 */
package com.zenvidor.hongyan.android.function.live.activity;

import android.util.SparseArray;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.ActivityStack;
import com.zenvidor.hongyan.android.function.live.bean.LiveState;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class LiveStateCallback implements BaseRequest.RequestCallback<SparseArray<LiveState>> {

    final LivePlayActivity activity;

    LiveStateCallback(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SparseArray<LiveState> resultMap) {
        // A null map or a missing entry for this id gives a null state. That is treated as still
        // live, not as ended.
        LiveState state = resultMap == null ? null : resultMap.get(activity.liveBean.getId());
        if (state != null && state.isEnd()) {
            activity.pausePlayback();
            activity.playFragment.showLiveOverFragment();
        } else {
            //playback is not end ,continue
            if (!activity.playFragment.hasLoadingView()) {
                // Pausing only happens when the loading view is gone, that is, when video had
                // started. The delayed runnable then resumes it.
                activity.playFragment.pauseVideo();
            }
            // This does not schedule another state check. It only resumes playback after 1500 ms.
            activity.handler.postDelayed(new DelayedPollRunnable(this), 1500L);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        // When the loading view is still shown, nothing has played yet, so the screen is closed
        // with a connectivity-specific toast.
        if (activity.playFragment.hasLoadingView()) {
            ToastUtils.showLongToast(RequestUtils.isNetworkConnected(activity.getBaseContext()) ? R.string.the_live_cannot_play : R.string.network_unconnected);
            activity.finish();
        } else {
            //check connection status
            if (!RequestUtils.isNetworkConnected(activity.getBaseContext())) {
                // SendGiftActivity is closed by its class name through ActivityStack before this
                // activity finishes.
                ActivityStack.getInstance().finishActivity("com.zenvidor.hongyan.android.function.gift.SendGiftActivity");
                activity.finish();
            }
        }
    }

}
