/*
 * A request without parameters that parses the response's "list" array into a List<String> with
 * Gson, with StringListTypeToken2 supplying the generic type.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;

public class StringListRequest2 extends BaseRequest {

    /**
     * constructor
     *
     * @param url      请求地址
     * @param callback 请求返回回调
     */
    public StringListRequest2(String url, RequestCallback callback) {
        super(url, callback);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public List<String> parseResponse(JSONObject jsonObj) throws Exception {
        // A missing or non-array "list" makes optJSONArray return null, and the toString call on
        // it then throws.
        return new Gson().fromJson(
                jsonObj.optJSONArray("list").toString(),
                new StringListTypeToken2(this).getType());
    }
}
