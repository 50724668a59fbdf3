/*
 * Handles the reply to the app-score URL request that SettingActivity sends when no app-store
 * intent resolves. A returned URL opens in WebviewActivity, and a failure shows the error message
 * as a short toast.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class AppScoreCallback implements BaseRequest.RequestCallback<String> {
    final SettingActivity activity;

    AppScoreCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String url) {
        WebviewActivity.start(activity, url);
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
