/*
 * Cancels a blacklist entry: the constructor fixes the cancel endpoint and keeps the id, and
 * getParams sends it as black_id.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BlacklistCancelRequest extends BaseRequest<Integer> {

    private String blackId;

    public BlacklistCancelRequest(String blackId, RequestCallback callback) {
        super(ApiConfig.buildUrl("common_blacklist_cancle"), callback);
        this.blackId = blackId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        param.put("black_id", blackId);
        return param;
    }

    @Override
    public Integer parseResponse(JSONObject jsonObject) throws Exception {
        return parseResult(jsonObject);
    }

    /**
     * Ignores the reply body and returns null, so callers get no parsed Integer from this request.
     */
    public Integer parseResult(JSONObject result) throws Exception {
        return null;
    }
}
