/*
 * Sends a single "type" parameter and parses the response's "list" array into a List<String>
 * through Gson, with TypeListTypeToken supplying the generic type.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;

public class TypeListRequest extends BaseRequest {

    private String type;

    public TypeListRequest(String url, String type, RequestCallback<List<String>> callback) {
        super(url, callback);
        this.type = type;
    }


    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);

        return params;
    }

    @Override
    public List<String> parseResponse(JSONObject jsonObj) throws Exception {

        // As with the other list requests, a missing "list" array leads to a null toString call
        // and an exception.
        return new Gson().fromJson(
                jsonObj.optJSONArray("list").toString(),
                new TypeListTypeToken(this).getType());
    }
}
