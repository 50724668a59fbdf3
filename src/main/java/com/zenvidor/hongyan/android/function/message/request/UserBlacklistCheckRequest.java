/*
 * Request to the common_blacklist_is2 endpoint that sends one user id as u_id. It differs from
 * BlacklistCheckRequest in its endpoint key and parameter name. parseResponse always yields null.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查是否在黑名单
 */
public class UserBlacklistCheckRequest extends BaseRequest {
    private String userId;

    /**
     * The argument named targetId is stored as userId and sent under the key u_id.
     */
    public UserBlacklistCheckRequest(String targetId, RequestCallback callback) {
        super(ApiConfig.buildUrl("common_blacklist_is2"), callback);
        this.userId = targetId;
    }

    @Override
    public Object parseResponse(JSONObject data) throws Exception {
        return parseResult(data);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("u_id", userId);
        return params;
    }

    /**
     * Always returns null, so any answer in the response is not parsed here.
     */
    public Integer parseResult(JSONObject data) throws Exception {
        return null;
    }

}
