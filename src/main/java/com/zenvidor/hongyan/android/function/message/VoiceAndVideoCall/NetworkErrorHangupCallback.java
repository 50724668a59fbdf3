/*
 * Reacts to a charge result. Only a status of "0" hangs up through the activity's hang-up handler,
 * passing a null view, and shows a network-error toast; other statuses and the error argument are
 * ignored.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class NetworkErrorHangupCallback implements CallChargeManager.ChargeCallback {
    final HYSingleCallActivity activity;

    NetworkErrorHangupCallback(HYSingleCallActivity activity1) {
        this.activity = activity1;
    }

    public void onChargeResult(String chargeStatus, RequestError error) {
        if (chargeStatus.equals("0")) {
            activity.onHangupBtnClick(null);
            ToastUtils.showShortToast("网络异常");
        }
    }
}
