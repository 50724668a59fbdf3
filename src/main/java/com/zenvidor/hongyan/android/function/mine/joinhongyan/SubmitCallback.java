/*
 * Handles the join submission request. On success the returned key and token go straight to the
 * activity's avatar upload, which carries the flow on. On failure the upload layout is hidden and
 * the error message is shown as a toast.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import android.view.View;

import com.zenvidor.hongyan.android.function.mine.bean.QiNieKeyAndTokenBean;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class SubmitCallback implements BaseRequest.RequestCallback<QiNieKeyAndTokenBean> {
    final JoinHongyanActivity activity;

    SubmitCallback(JoinHongyanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QiNieKeyAndTokenBean bean) {
        activity.uploadAvatarFile(bean);
    }

    @Override
    public void onFailure(RequestError error) {
        // The layout is hidden before the toast so it does not stay on screen after the request
        // has failed.
        activity.uploadDialogLayout.setVisibility(View.GONE);
        ToastUtil.show(error.getMessage());
    }
}
