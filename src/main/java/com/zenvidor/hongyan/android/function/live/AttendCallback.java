/*
 * Handles the result of a follow request for the live fragment. On success it marks the current
 * liveGirlBean as attended, redraws the follow button from that bean and calls sendZhenAi. On
 * failure it only shows the request error as a toast.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class AttendCallback implements BaseRequest.RequestCallback<Boolean> {
    final LivePlayFragment fragment;

    AttendCallback(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onSuccess(Boolean bool) {
        this.fragment.liveGirlBean.setAttend(1);
        this.fragment.updateAttendButton(this.fragment.liveGirlBean);
        this.fragment.sendZhenAi();
    }

    @Override
    public void onFailure(RequestError requestError) {
        ToastUtils.showResponseError(requestError);
    }
}
