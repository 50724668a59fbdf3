/*
 * Fetches a gold value with no request parameters and passes it to the callback as an Integer read
 * from the response's gold field.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;

import java.util.Map;

import org.json.JSONObject;

public class GoldRequest extends BaseRequest {

    public GoldRequest(String url, RequestCallback callback) {
        super(url, callback);
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseData(jsonObject);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public Integer parseData(JSONObject jsonObject) throws Exception {
        // Returns 0 when gold is missing or cannot be read as a number.
        return jsonObject.optInt("gold");
    }
}
