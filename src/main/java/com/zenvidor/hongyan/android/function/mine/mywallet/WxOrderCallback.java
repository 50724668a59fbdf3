/*
 * Handles the WeChat order request for payType 2. After hiding the loading bar, it checks the
 * installed WeChat API level through the application's shared wxApi. It then either starts payment
 * with the order or shows an unsupported message; a failure shows the first error's message.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.pay.wxpay.WXOrderBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class WxOrderCallback implements BaseRequest.RequestCallback<WXOrderBean> {
    final ChargeClickListener listener;

    WxOrderCallback(ChargeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(WXOrderBean wxOrderBean) {
        listener.activity.loadingBar.setVisibility(View.GONE);
        // Payment starts only when the reported API level is strictly greater than this constant;
        // an equal or lower value shows the unsupported-version toast.
        if (sfApplication.wxApi.getWXAppSupportAPI() <= 570425345) {
            ToastUtils.showShortToast(listener.activity.getString(R.string.str_pay_weixin_unsupportable));
        } else {
            listener.activity.wxPay.pay(wxOrderBean);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        listener.activity.loadingBar.setVisibility(View.GONE);
        ToastUtils.showShortToast((error.getErrors().get(0)).getMessage());
    }
}
