/*
 * Request to the endpoint built from the beautylivingPushIm key, sending one user id as the u_id
 * parameter. The response is only logged: parseResponse always produces null, so the callback gets
 * no parsed data from this request.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 女神正在直播推送
 */

public class BeautyLivingPushRequest extends BaseRequest {
    private String userId;

    /**
     * The URL is fixed by the endpoint key; only the user id varies per call.
     */
    public BeautyLivingPushRequest(String userId, RequestCallback callback) {
        super(ApiConfig.buildUrl("beautylivingPushIm"), callback);
        this.userId = userId;
    }

    @Override
    public Object parseResponse(JSONObject data) throws Exception {
        return parseResult(data);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // A null userId is still put into the map under u_id.
        params.put("u_id", userId);
        return params;
    }

    /**
     * Logs the raw response and always returns null.
     */
    public String parseResult(JSONObject data) throws Exception {
        AppLog.log("LivingPushRequest", "jsonObject=============" + data);
        return null;
    }

}
