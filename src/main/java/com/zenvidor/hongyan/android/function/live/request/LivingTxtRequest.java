/*
 * Fetches a single text value from living_txt with no request parameters and returns the txt field
 * of the reply.
 */
package com.zenvidor.hongyan.android.function.live.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

public class LivingTxtRequest extends BaseRequest {
    public LivingTxtRequest(RequestCallback<String> callback) {
        super(ApiConfig.buildUrl("living_txt"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseTxt(jsonObject);
    }

    public String parseTxt(JSONObject jsonObject) throws Exception {
        String jsonStr = null;
        if (jsonObject != null) {
            // A missing txt key yields an empty string; a null reply object yields null.
            jsonStr = jsonObject.optString("txt");
        }
        return jsonStr;
    }
}
