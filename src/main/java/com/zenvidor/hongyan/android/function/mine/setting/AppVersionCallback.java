/*
 * Receives the app-version response for SettingActivity. On success it stores the bean in the
 * activity's appVersion field and asks the activity to refresh the version row; on failure it only
 * shows the error as a toast.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import com.zenvidor.hongyan.android.function.mine.bean.AppVersionBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class AppVersionCallback implements BaseRequest.RequestCallback<AppVersionBean> {
    final SettingActivity activity;

    AppVersionCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppVersionBean appVersionBean) {
        activity.appVersion = appVersionBean;
        activity.showAppVersion();
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
