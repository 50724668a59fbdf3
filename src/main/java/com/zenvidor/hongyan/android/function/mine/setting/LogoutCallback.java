/*
 * Logs the user out locally and opens login once the server logout request finishes, on success or
 * failure alike, so a network error cannot keep the user signed in.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class LogoutCallback implements BaseRequest.RequestCallback<String> {
    final SettingActivity activity;

    LogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        activity.logout();
    }

    @Override
    public void onFailure(RequestError error) {
        activity.logout();
    }
}
