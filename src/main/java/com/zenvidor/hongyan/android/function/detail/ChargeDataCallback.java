/*
 * Receives the charge-list response for ChargeActivity. On success it stores the list in
 * chargeList before posting message 200, so ChargeHandler finds the data already set when it runs.
 * On failure it only shows the error message as a toast.
 */
package com.zenvidor.hongyan.android.function.detail;

import com.zenvidor.hongyan.android.function.mine.bean.PayChargeBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class ChargeDataCallback implements BaseRequest.RequestCallback<List<PayChargeBean>> {
    final ChargeActivity activity;
    ChargeDataCallback(ChargeActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(List<PayChargeBean> payCharList) {
        activity.chargeList = payCharList;
        activity.handler.sendEmptyMessage(200);
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
