/*
 * Sends the given key to the send_aini_gift endpoint as its single field and, after logging the
 * reply, returns null as the parsed result.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendAiniGiftRequest extends BaseRequest<String> {
    private String key;

    public SendAiniGiftRequest(String key, RequestCallback callback) {
        super(ApiConfig.buildUrl("send_aini_gift"), callback);
        this.key = key;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        return map;
    }

    @Override
    public String parseResponse(JSONObject jsonObject) throws Exception {
        return parseResult(jsonObject);
    }

    public String parseResult(JSONObject jsongObject) throws Exception {
        AppLog.log("SendAiniGiftRequest", "jsongObject=======" + jsongObject);
        // The reply is only logged; nothing from it reaches the returned value, which is always
        // null.
        return null;
    }
}
