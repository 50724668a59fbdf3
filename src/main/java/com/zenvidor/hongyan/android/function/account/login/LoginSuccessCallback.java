/*
 * Moves LoginActivity on to checking user info once a login request succeeds, and shows the error
 * message if it fails. The failure counter and the loading overlay are not changed.
 */
package com.zenvidor.hongyan.android.function.account.login;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class LoginSuccessCallback implements BaseRequest.RequestCallback<Void> {
    final LoginActivity activity;

    LoginSuccessCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void aVoid) {
        this.activity.checkUserInfo();
    }

    @Override
    public void onFailure(RequestError requestError) {
        this.activity.showError(requestError.getMessage());
    }
}
