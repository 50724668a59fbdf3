/*
 * Handles the follow request sent from the beauty call screen. Success hides that screen's follow
 * prompt and shows a confirmation toast, while failure shows the server's error.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.view.View;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class FinishBeautyCallTaskFollow implements BaseRequest.RequestCallback<String> {
    final HYBeautySingCallActivity activity;

    FinishBeautyCallTaskFollow(HYBeautySingCallActivity hYBeautySingCallActivity) {
        this.activity = hYBeautySingCallActivity;
    }

    /**
     * On success the follow prompt is hidden so it cannot be tapped again.
     */
    public void onSuccess(String str) {
        this.activity.attentionLayout.setVisibility(View.GONE);
        ToastUtils.showShortToast("关注成功！");
    }

    /**
     * The prompt is left visible here, so the user can tap follow again.
     */
    public void onFailure(RequestError requestError) {
        ToastUtils.showResponseError(requestError);
    }
}
