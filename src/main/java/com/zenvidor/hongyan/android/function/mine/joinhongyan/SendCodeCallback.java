/*
 * Handles the send-code request. On success the fragment's countdown is replaced with a fresh one;
 * on failure the error message is shown as a toast.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

/**
 * Starts the 60 s countdown on the code button once the code is sent.
 */
class SendCodeCallback implements BaseRequest.RequestCallback<String> {
    final FillInformationFragment fragment;

    SendCodeCallback(FillInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String scalar) {
        // 60000 ms ticking every 1000 ms gives one tick per second for 60 seconds. The timer is
        // created with fragment.new because it is an inner class of that fragment instance.
        fragment.countDownTimer = fragment.new CodeCountDownTimer(60000, 1000);
        fragment.countDownTimer.start();
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtil.show(error.getMessage());
    }
}
