/*
 * Receives the result of the replay request that LivePlayActivity sends when it was started with
 * only an id. On success it stores the LiveBean and binds it to the fragment. On failure it shows
 * a toast and closes the activity.
 */
package com.zenvidor.hongyan.android.function.live.activity;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class LiveBeanCallback implements BaseRequest.RequestCallback<LiveBean> {

    final LivePlayActivity activity;

    LiveBeanCallback(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LiveBean liveBean) {
        // The bean is stored on the activity first because CompletionListener, reloadLiveState and
        // LiveStateCallback all read activity.liveBean later.
        activity.liveBean = liveBean;
        activity.playFragment.bindLiveBean(activity.liveBean);
    }

    @Override
    public void onFailure(RequestError error) {
        // The toast says the_live_cannot_play when the device is online and network_unconnected
        // when it is offline.
        ToastUtils.showLongToast(RequestUtils.isNetworkConnected(activity.getBaseContext()) ? R.string.the_live_cannot_play : R.string.network_unconnected);
        activity.finish();
    }

}
