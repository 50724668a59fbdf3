/*
 * Routes the result of the relationship request: on success the bean goes to the activity's
 * bindData, on failure the error message shows as a short toast.
 */
package com.zenvidor.hongyan.android.function.honey;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class HoneyDataCallback implements BaseRequest.RequestCallback<HoneyBean> {
    private final HoneyActivity activity;

    HoneyDataCallback(HoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HoneyBean honeyBean) {
        activity.bindData(honeyBean);
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
