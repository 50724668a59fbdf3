/*
 * Handles the reply to the Rong token request from the beauty login screen. On success the token
 * is saved in the account manager before the activity connects to RongCloud. On failure the
 * loading overlay is hidden and the server's error message is shown.
 */
package com.zenvidor.hongyan.android.function.account.login;

import android.view.View;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class BeautyRongTokenCallback implements BaseRequest.RequestCallback<String> {
    final BeautyLoginActivity activity;

    BeautyRongTokenCallback(BeautyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        // The token is saved first so it is in place before connectRongCloud is called.
        AccountManager.getInstance().setRongToken(s);
        this.activity.connectRongCloud();
    }

    @Override
    public void onFailure(RequestError requestError) {
        this.activity.loadingLayout.setVisibility(View.GONE);
        ToastUtil.show(requestError.getMessage());
    }
}
