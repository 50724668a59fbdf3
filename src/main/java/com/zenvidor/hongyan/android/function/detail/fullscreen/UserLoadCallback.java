/*
 * Receives the loaded user: success stores it in FullscreenActivity.userBean, which the
 * page-selection limit reads, and failure only shows the error message as a short toast, leaving
 * userBean as it was.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class UserLoadCallback implements BaseRequest.RequestCallback<UserBean> {
    final FullscreenActivity activity;

    UserLoadCallback(FullscreenActivity fullscreenActivity) {
        this.activity = fullscreenActivity;
    }

    @Override
    public void onSuccess(UserBean userBean) {
        this.activity.userBean = userBean;
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
