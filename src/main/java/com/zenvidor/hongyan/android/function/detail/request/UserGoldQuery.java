/*
 * Requests the user's gold from the "usergold" URL with no parameters, and parses the response's
 * "gold" field into the Integer that the callback is typed for.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取用户金币
 */
public class UserGoldQuery extends BaseRequest {

    public UserGoldQuery(BaseRequest.RequestCallback<Integer> callback) {
        super(ApiConfig.buildUrl("usergold"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    @Override
    public Object parseResponse(JSONObject responseObject) throws Exception {
        return parseGold(responseObject);
    }

    /**
     * optInt gives 0 when "gold" is absent or cannot be read as a number, so a missing field reads
     * as zero gold.
     */
    public Integer parseGold(JSONObject responseObject) throws Exception {
        return responseObject.optInt("gold");
    }
}
