/*
 * Calls any given URL with no parameters and hands the parsed JSON straight to the callback.
 */
package com.zenvidor.hongyan.android.function.account.request;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Request without parameters that returns the raw response
 */
public class PlainRequest extends BaseRequest<JSONObject> {

    /**
     * The raw RequestCallback type accepts a callback of any result type without a generic check.
     */
    public PlainRequest(String url, RequestCallback callback){
        super(url, callback);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public JSONObject parseResponse(JSONObject jsonObject) throws Exception {
        return handleResponse(jsonObject);
    }

    public JSONObject handleResponse(JSONObject jsonObject) throws Exception  {
        return jsonObject;
    }

}
