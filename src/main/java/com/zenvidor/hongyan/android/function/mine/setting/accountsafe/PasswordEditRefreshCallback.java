/*
 * Ends the password-change flow once the logout request returns. Success and failure both call
 * logoutAndExit on the activity held by the EditPasswordCallback that created this object, so the
 * same exit runs whatever the server answers.
 */
package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class PasswordEditRefreshCallback implements BaseRequest.RequestCallback<String> {
    final EditPasswordCallback owner;

    PasswordEditRefreshCallback(EditPasswordCallback o) {
        owner = o;
    }
    @Override
    public void onSuccess(String response) {
        owner.activity.logoutAndExit();
    }

    @Override
    public void onFailure(RequestError error) {
        owner.activity.logoutAndExit();
    }
}
