/*
 * Handles the reply to the Rong token request on LoginActivity. On success it saves the token and
 * then connects to RongCloud. On failure it hides the loading overlay and shows the error message.
 */
package com.zenvidor.hongyan.android.function.account.login;

import android.view.View;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class LoginStringCallback implements BaseRequest.RequestCallback<String> {
    final LoginActivity activity;

    LoginStringCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        // Saving before connecting means the token is already in the account manager when
        // connectRongCloud runs.
        AccountManager.getInstance().setRongToken(s);
        this.activity.connectRongCloud();
    }

    @Override
    public void onFailure(RequestError requestError) {
        this.activity.loadingLayout.setVisibility(View.GONE);
        ToastUtil.show(requestError.getMessage());
    }
}
