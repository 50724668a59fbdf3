/*
 * Applies the result of a login request to LoginActivity and keeps its failure counter up to date.
 */
package com.zenvidor.hongyan.android.function.account.login;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class LoginResultCallback implements BaseRequest.RequestCallback<Void> {
    final LoginActivity activity;

    LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // After a success the counter goes back to zero, and updateLoginButton runs before the
        // user-info check.
        this.activity.loginFailCount = 0;
        this.activity.updateLoginButton();
        this.activity.checkUserInfo();
    }

    @Override
    public void onFailure(RequestError requestError) {
        // After a failure the counter goes up by one, so the button update that follows sees the
        // new count; for example, two failures in a row leave it at 2.
        this.activity.loginFailCount = this.activity.loginFailCount + 1;
        this.activity.updateLoginButton();
        this.activity.showError(requestError.getMessage());
    }
}
