/*
 * Fetches an Alipay order from a given URL and turns the JSON reply into an AlipayOrderBean.
 * parseResponse hands the object to parseOrder, which serialises it back to a string and lets Gson
 * map it, using the type captured by AlipayOrderTypeToken.
 */
package com.zenvidor.hongyan.android.function.pay.alipay;

import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class AlipayOrderRequest extends BaseRequest {
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseResponse(JSONObject jsobject) throws Exception {
        return parseOrder(jsobject);
    }

    public AlipayOrderRequest(String url, RequestCallback requestcallback) {
        super(url, requestcallback);
    }

    public AlipayOrderBean parseOrder(JSONObject obj) throws Exception {
        AlipayOrderBean go = null;
        // A null object skips parsing and returns null.
        if (obj != null) {
            go = new Gson().fromJson(JsonUtils.toJsonString(obj), new AlipayOrderTypeToken(this).getType());
        }
        return go;
    }
}
