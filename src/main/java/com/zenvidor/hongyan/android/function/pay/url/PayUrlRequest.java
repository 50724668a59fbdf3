/*
 * Requests a payment URL and reduces the JSON reply to its pay_url string.
 */
package com.zenvidor.hongyan.android.function.pay.url;

import android.util.Log;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

public class PayUrlRequest extends BaseRequest {
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseResponse(JSONObject jsobject) throws Exception {
        return parseUrl(jsobject);
    }

    public PayUrlRequest(String url, RequestCallback requestcallback) {
        super(url, requestcallback);
    }

    public String parseUrl(JSONObject obj) throws Exception {
        // A null object throws here; when pay_url is absent, optString yields an empty string for
        // both the log and the return value.
        Log.e("pay", "handleSuccess: " + obj.optString("pay_url"));
        return obj.optString("pay_url");
    }
}
