/*
 * Handles the reply to a request that returns a string token. On success it stores the token and
 * starts the IM connection on the register screen. On failure it hides the progress bar and shows
 * the error message.
 */
package com.zenvidor.hongyan.android.function.account.register;

import android.view.View;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class NicknameSaveCallback implements BaseRequest.RequestCallback<String> {
    final RegisterInfoActivity activity;

    NicknameSaveCallback(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override // com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback
    public void onSuccess(String token) {
        AccountManager.getInstance().setRongToken(token);
        // The progress bar stays visible here, because RongConnectCallback hides it when the
        // connection succeeds or fails.
        this.activity.connectRongIM();
    }

    @Override // com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback
    public void onFailure(RequestError error) {
        this.activity.progressBar.setVisibility(View.GONE);
        ToastUtil.show(error.getMessage());
    }
}
