/*
 * Result handler for the verification-code request sent from RegisterClickListener. Both outcomes
 * hide the loading frame; failure shows the server message, while success starts a fresh countdown
 * on the activity.
 */
package com.zenvidor.hongyan.android.function.account.register;

import android.view.View;

import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class CodeSentCallback implements BaseRequest.RequestCallback<JSONObject> {
    final RegisterClickListener clickListener;

    CodeSentCallback(RegisterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(JSONObject data) {
        clickListener.activity.loadingFrame.setVisibility(View.GONE);
        // A 60000 ms timer ticking every 1000 ms relabels the code button about once a second, and
        // RegisterClickListener ignores taps on it while those labels show.
        clickListener.activity.countDownTimer = clickListener.activity.new CodeCountDownTimer(60000, 1000);
        clickListener.activity.countDownTimer.start();
    }

    @Override
    public void onFailure(RequestError error) {
        clickListener.activity.loadingFrame.setVisibility(View.GONE);
        ToastUtil.show(error.getMessage());
    }
}
