package com.zenvidor.hongyan.android.activity;

import com.zenvidor.hongyan.android.utils.LogoutHelper;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

/**
 * Whatever the server answers, the account is cleared here and the login screen opens.
 */
class LogoutListener implements BaseRequest.RequestCallback<String> {
    final IActivity activity;

    LogoutListener(IActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        LogoutHelper.logout(activity);
    }

    @Override
    public void onFailure(RequestError error) {
        LogoutHelper.logout(activity);
    }
}
