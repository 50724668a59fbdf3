/*
 * Receives a WeChat order for a top-up. If the supported API level reported by the installed
 * WeChat is above a fixed threshold, it passes the order to wxPayHelper to pay; otherwise it shows
 * an unsupported-payment toast.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.pay.wxpay.WXOrderBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class ChargeWxpayCallback implements BaseRequest.RequestCallback<WXOrderBean> {
    final ChargeClickListener chargeClick;

    ChargeWxpayCallback(ChargeClickListener listener) {
        this.chargeClick = listener;
    }

    @Override
    public void onSuccess(WXOrderBean bean) {
        // The loading view is hidden before the version check, so it is gone on both branches.
        this.chargeClick.chargeActivity.loading.setVisibility(View.GONE);
        // Installed WeChat is too old to support payment
        if(sfApplication.wxApi.getWXAppSupportAPI() <= 570425345) {
            ToastUtils.showShortToast(R.string.str_pay_weixin_unsupportable);
        } else {
            this.chargeClick.chargeActivity.wxPayHelper.pay(bean);
        }

    }

    @Override
    public void onFailure(RequestError error) {
        // Only the first error detail's message is shown, so this expects the error list to hold
        // at least one entry.
        ToastUtils.showShortToast(((RequestError.ErrorDetail)error.getErrors().get(0)).getMessage());
    }
}
