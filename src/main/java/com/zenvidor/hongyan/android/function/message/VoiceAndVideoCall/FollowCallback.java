/*
 * Handles the reply to the follow request on the call screen. Success hides the activity's
 * attention layout and shows a success toast. Failure shows the response error as a toast and
 * leaves the layout visible.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.view.View;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class FollowCallback implements BaseRequest.RequestCallback<String> {
    final HYSingleCallActivity activity;

    FollowCallback(HYSingleCallActivity activity1) {
        this.activity = activity1;
    }

    public void onSuccess(String data) {
        activity.attentionLayout.setVisibility(View.GONE);
        ToastUtils.showShortToast("关注成功！");

    }

    public void onFailure(RequestError error) {
        ToastUtils.showResponseError(error);
    }
}
