/*
 * Takes the signed order returned for an Alipay top-up, hides the loading view and passes the
 * order's signatures to the charge activity's Alipay helper to start payment.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.view.View;

import com.zenvidor.hongyan.android.function.pay.alipay.AlipayOrderBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class ChargeAlipayCallback implements BaseRequest.RequestCallback<AlipayOrderBean> {
    final ChargeClickListener chargeClick;

    ChargeAlipayCallback(ChargeClickListener listener) {
        this.chargeClick = listener;
    }

    @Override
    public void onSuccess(AlipayOrderBean bean) {
        // A null order does nothing here; a failure only shows the error text as a short toast.
        if(bean != null) {
            this.chargeClick.chargeActivity.loading.setVisibility(View.GONE);
            this.chargeClick.chargeActivity.alipayHelper.pay(bean.getSignatures());
        }

    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
