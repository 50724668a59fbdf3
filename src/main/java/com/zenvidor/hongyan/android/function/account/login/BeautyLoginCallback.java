/*
 * Receives the result of the phone/password LoginRequest for BeautyLoginActivity. Success resets
 * the failure counter and starts the RongCloud connect through showLoading; failure adds one
 * failure and shows the error message. Both paths first refresh the login button.
 */
package com.zenvidor.hongyan.android.function.account.login;

import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class BeautyLoginCallback implements RequestCallback<Void> {
    final BeautyLoginActivity activity;

    BeautyLoginCallback(BeautyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void response) {
        activity.loginFailCount = 0;
        activity.updateLoginButton();
        activity.showLoading();
    }

    @Override
    public void onFailure(RequestError error) {
        activity.loginFailCount += 1;
        activity.updateLoginButton();
        activity.showError(error.getMessage());
    }
}
