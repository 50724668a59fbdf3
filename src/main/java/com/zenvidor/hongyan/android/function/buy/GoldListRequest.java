/*
 * Builds the gold-list request for one beauty. The only parameter sent is beauty_uid.
 * parseResponse then turns the response's "list" array into ZhenaiGoldListBean objects through
 * Gson and the list's generic type token.
 */
package com.zenvidor.hongyan.android.function.buy;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches one beauty's Zhenai tiers: the response's "list" array of {month, gold, back, special}.
 */
public class GoldListRequest extends BaseRequest {

    private String girlId;

    public GoldListRequest(String url, GoldListCallback callback, String girlId) {
        super(url, callback);
        this.girlId = girlId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // A null girlId is put into the map as is. HashMap accepts null values.
        params.put("beauty_uid", girlId);
        return params;
    }

    @Override
    public List<ZhenaiGoldListBean> parseResponse(JSONObject jsonObj) throws Exception {
        // optJSONArray returns null when "list" is absent or not an array, and toString on that
        // throws. parseResponse declares Exception, so the error reaches its caller.
        return new Gson().fromJson(jsonObj.optJSONArray("list").toString(),
                new TypeToken<List<ZhenaiGoldListBean>>() {
                }.getType());
    }
}
