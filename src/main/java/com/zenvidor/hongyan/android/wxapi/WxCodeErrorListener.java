/*
 * Turns any Volley error from GetWxCodeRequest into a RequestError with code -3 and a
 * network-failure message, and passes it to the request's onError. The original Volley error
 * details are dropped.
 */
package com.zenvidor.hongyan.android.wxapi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class WxCodeErrorListener implements Response.ErrorListener {
    WxCodeErrorListener(GetWxCodeRequest request)
    {
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RequestError requestError = new RequestError();
        requestError.setError(-3, "网络出现异常");

        request.onError(requestError);
    }

    private final GetWxCodeRequest request;
}
