/*
 * Requests a WeChat Pay order and maps the JSON reply onto a WXOrderBean with Gson. It goes
 * through a string round trip and uses the type captured by WXOrderTypeToken.
 */
package com.zenvidor.hongyan.android.function.pay.wxpay;

import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class WXOrderRequest extends BaseRequest {
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseResponse(JSONObject jsobject) throws Exception {
        return parseOrder(jsobject);
    }

    public WXOrderRequest(String url, RequestCallback requestcallback) {
        super(url, requestcallback);
    }

    public WXOrderBean parseOrder(JSONObject obj) throws Exception {
        // Starting from an empty bean means a null object still returns a non-null order whose
        // fields are unset.
        WXOrderBean wxorderbean = new WXOrderBean();
        if (obj != null) {
            wxorderbean = (WXOrderBean) new Gson().fromJson(JsonUtils.toJsonString(obj), new WXOrderTypeToken(this).getType());
        }
        return wxorderbean;
    }
}
