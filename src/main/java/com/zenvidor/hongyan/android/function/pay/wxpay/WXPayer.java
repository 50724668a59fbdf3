/*
 * Drives WeChat Pay in two steps: requestOrder fetches a prepay order for a charge value through
 * the callback, and pay turns that order into a PayReq sent through the WeChat API. pay expects an
 * order from the first step.
 */
package com.zenvidor.hongyan.android.function.pay.wxpay;

import android.content.Context;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayer {
    private Context context;

    public WXPayer(Context ctx) {
        context = ctx;
    }

    /**
     * The value travels as the charge query parameter; for example, 100 appends ?charge=100 to the
     * built wxpayorder URL.
     */
    public void requestOrder(int i, BaseRequest.RequestCallback<WXOrderBean> requestcallback) {
        (new WXOrderRequest(ApiConfig.buildUrl("wxpayorder") + "?charge=" + i, requestcallback)).execute();
    }

    public void pay(WXOrderBean wxorderbean) {
        // The API object is recreated and registered on every call, and it is kept in the static
        // application field, replacing any earlier one.
        sfApplication.wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        sfApplication.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq payreq = new PayReq();
        payreq.appId = wxorderbean.getAppid();
        payreq.partnerId = wxorderbean.getMch_id();
        payreq.prepayId = wxorderbean.getPrepay_id();
        payreq.nonceStr = wxorderbean.getNonce_str();
        payreq.timeStamp = wxorderbean.getTimestamp();
        // packageValue is a fixed string, while the signature comes from the order's getSign2.
        payreq.packageValue = "Sign=WXPay";
        payreq.sign = wxorderbean.getSign2();
        sfApplication.wxApi.sendReq(payreq);
    }
}
