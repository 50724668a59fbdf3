/*
 * Handles the login request made from the Weibo auth listener and reaches the activity through
 * that listener's activity field. Success leads to the user-info check and failure shows the error
 * message.
 */
package com.zenvidor.hongyan.android.function.account.login;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class NestedLoginCallback implements BaseRequest.RequestCallback<Void> {
    final LoginActivity.WeiboLoginListener owner;

    NestedLoginCallback(LoginActivity.WeiboLoginListener weiboAuthListener) {
        this.owner = weiboAuthListener;
    }

    @Override
    public void onSuccess(Void aVoid) {
        this.owner.activity.checkUserInfo();
    }

    @Override
    public void onFailure(RequestError requestError) {
        this.owner.activity.showError(requestError.getMessage());
    }
}
