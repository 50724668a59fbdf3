/*
 * Handles the Alipay order request that ChargeClickListener starts. It reaches the activity
 * through that listener to hide the loading bar and to pass the order's signatures to the
 * activity's AlipayPayer.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

import android.view.View;

import com.zenvidor.hongyan.android.function.pay.alipay.AlipayOrderBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class AlipayOrderCallback implements BaseRequest.RequestCallback<AlipayOrderBean> {
    final ChargeClickListener listener;

    AlipayOrderCallback(ChargeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(AlipayOrderBean alipayOrderBean) {
        // Only a non-null order hides the loading bar and starts the payment.
        if (alipayOrderBean != null) {
            listener.activity.loadingBar.setVisibility(View.GONE);
            listener.activity.alipay.pay(alipayOrderBean.getSignatures());
        }
    }

    @Override
    public void onFailure(RequestError error) {
        // Hides the loading bar and shows the server's error message.
        listener.activity.loadingBar.setVisibility(View.GONE);
        ToastUtils.showShortToast(error.getMessage());
    }
}
