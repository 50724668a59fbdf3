/*
 * Callback for the version request. Success stores the result on the checker and shows the update
 * dialog.
 */
package com.zenvidor.hongyan.android.common;

import com.zenvidor.hongyan.android.function.mine.bean.AppVersionBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class UpdateCallback implements BaseRequest.RequestCallback<AppVersionBean> {
    final UpdateChecker checker;

    UpdateCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onSuccess(AppVersionBean bean) {
        // Stored before showUpdateDialog, which returns at once when versionBean is null.
        checker.versionBean = bean;
        checker.showUpdateDialog();
    }

    @Override
    public void onFailure(RequestError error) {
    }
}
