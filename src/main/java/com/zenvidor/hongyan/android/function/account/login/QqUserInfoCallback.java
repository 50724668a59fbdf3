/*
 * Finishes the QQ login that QqLoginListener started, reaching LoginActivity through that
 * listener. A success leads to the user-info check and a failure shows the error message.
 */
package com.zenvidor.hongyan.android.function.account.login;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class QqUserInfoCallback implements BaseRequest.RequestCallback<Void> {
    final QqLoginListener owner;

    QqUserInfoCallback(QqLoginListener qqLoginListener) {
        this.owner = qqLoginListener;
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
