/*
 * Request to the common_blacklist_add endpoint that sends the target id as the black_id parameter.
 * parseResponse always yields null, so the response body is not read. getParams logs the target id
 * before building the parameter map, each time it is called.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加IM黑名单
 */
public class BlacklistAddRequest extends BaseRequest {

    private String targetId;

    /**
     * The constructor argument is named userId but is stored as targetId and sent as black_id.
     */
    public BlacklistAddRequest(String userId, RequestCallback callback) {
        super(ApiConfig.buildUrl("common_blacklist_add"), callback);
        this.targetId = userId;
    }

    @Override
    public Object parseResponse(JSONObject data) throws Exception {
        return parseResult(data);
    }

    @Override
    public Map<String, String> getParams() {
        AppLog.log("PullBlackRequest", "mTargertId=========" + targetId);
        Map<String, String> params = new HashMap<>();
        params.put("black_id", targetId);
        return params;
    }

    /**
     * Always returns null; the callback receives no parsed data from this request.
     */
    public Integer parseResult(JSONObject data) throws Exception {
        return null;
    }

}
