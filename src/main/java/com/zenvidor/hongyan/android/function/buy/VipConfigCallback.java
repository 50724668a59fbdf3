/*
 * Receives the loaded SVIP config for VIPActivity. On success it hides the loading view, reveals
 * the content and binds the config. On failure it hides the loading view and toasts the error
 * without revealing the content.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.view.View;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class VipConfigCallback implements RequestCallback<VIPConfigBean> {
    final VIPActivity activity;

    VipConfigCallback(VIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(VIPConfigBean vipConfigBean) {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.contentLayout.setVisibility(View.VISIBLE);
        this.activity.bindConfig(vipConfigBean);
    }

    @Override
    public void onFailure(RequestError error) {
        this.activity.loadingView.setVisibility(View.GONE);
        ToastUtils.showShortToast(error.getMessage());
    }
}
