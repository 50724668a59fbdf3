/*
 * Request to the common_blacklist_is endpoint that sends one target id as black_id. It has the
 * same shape as BlacklistAddRequest but a different endpoint key, and parseResponse likewise
 * always gives null. The target id is also logged each time getParams builds the map.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查是否在黑名单
 */
public class BlacklistCheckRequest extends BaseRequest {
    private String targetId;

    public BlacklistCheckRequest(String targetId, RequestCallback callback) {
        super(ApiConfig.buildUrl("common_blacklist_is"), callback);
        this.targetId = targetId;
    }

    @Override
    public Object parseResponse(JSONObject data) throws Exception {
        return parseResult(data);
    }

    @Override
    public Map<String, String> getParams() {
        // This logs the target id whenever the parameters are built.
        AppLog.log("wll","mTargertId========"+targetId);
        Map<String, String> params = new HashMap<>();
        params.put("black_id", targetId);
        return params;
    }

    /**
     * Always returns null, so this class does not turn the response into a result value.
     */
    public Integer parseResult(JSONObject data) throws Exception {
        return null;
    }

}
