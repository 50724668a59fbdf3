/*
 * Handles the reply to the verification-code request. On success it starts the countdown on the
 * code button. On failure it shows the server's message and leaves the button free for another
 * try.
 */
package com.zenvidor.hongyan.android.function.account.password;

import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class SendCodeCallback implements BaseRequest.RequestCallback<JSONObject> {
    final FindPasswordActivity activity;

    SendCodeCallback(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        // 60,000 ms ticking every 1,000 ms gives about sixty updates, and the label counts down
        // from near 60s. The reference is kept on the activity so onDestroy can cancel it.
        this.activity.countDownTimer = this.activity.new CodeCountDownTimer(60000, 1000);
        this.activity.countDownTimer.start();
    }

    @Override
    public void onFailure(RequestError requestError) {
        ToastUtil.show(requestError.getMessage());
    }
}
