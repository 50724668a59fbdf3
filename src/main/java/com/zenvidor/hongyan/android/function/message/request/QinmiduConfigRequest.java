/*
 * Fetches the huihe configuration and binds the reply to QinmiduConfig with Gson; the request
 * carries no parameters of its own.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.message.bean.QinmiduConfig;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class QinmiduConfigRequest extends BaseRequest<QinmiduConfig> {
    public QinmiduConfigRequest(RequestCallback<QinmiduConfig> callback) {
        super(ApiConfig.buildUrl("talk_huihe_config"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null instead of an empty map, so this request supplies no form fields.
        return null;
    }

    @Override
    public QinmiduConfig parseResponse(JSONObject jsonObject) throws Exception {
        return parseConfig(jsonObject);
    }

    public QinmiduConfig parseConfig(JSONObject config) throws Exception {
        AppLog.log("QinmiduConfigRequest", "jsonObject==========" + config);
        // The reply is logged, turned into a string by JsonUtils and bound through the Type from
        // QinmiduConfigTypeToken.
        return new Gson().fromJson(JsonUtils.toJsonString(config), new QinmiduConfigTypeToken().getType());
    }
}
