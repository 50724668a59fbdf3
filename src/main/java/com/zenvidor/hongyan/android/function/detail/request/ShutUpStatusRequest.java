/*
 * Queries ifshutup with no parameters, using a URL built by buildAutoUrl, and hands the callback
 * the integer status field of the response.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

public class ShutUpStatusRequest extends BaseRequest<Integer> {


    public ShutUpStatusRequest(RequestCallback<Integer> requestCallback) {
        super(ApiConfig.buildAutoUrl("ifshutup"), requestCallback);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseStatus(jsonObject);
    }

    public Integer parseStatus(JSONObject jsonObject) throws Exception {
        // optInt yields 0 when status is absent or not a number.
        return jsonObject.optInt("status");
    }
}
