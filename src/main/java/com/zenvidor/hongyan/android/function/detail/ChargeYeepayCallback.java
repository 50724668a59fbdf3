/*
 * Receives the payment page URL from the yeepayorder request and opens it in WebviewActivity using
 * the charge activity's context. The loading view is hidden on both success and failure.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.view.View;

import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class ChargeYeepayCallback implements BaseRequest.RequestCallback<String> {
    final ChargeClickListener chargeClick;

    ChargeYeepayCallback(ChargeClickListener listener) {
        this.chargeClick = listener;
    }

    @Override
    public void onSuccess(String url) {
        this.chargeClick.chargeActivity.loading.setVisibility(View.GONE);
        WebviewActivity.start(this.chargeClick.chargeActivity.context, url);
    }

    @Override
    public void onFailure(RequestError error) {
        this.chargeClick.chargeActivity.loading.setVisibility(View.GONE);
        // Only the first error detail is shown, so the error list must not be empty.
        ToastUtil.show(((RequestError.ErrorDetail)error.getErrors().get(0)).getMessage());
    }
}
