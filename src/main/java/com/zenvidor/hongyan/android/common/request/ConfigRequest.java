package com.zenvidor.hongyan.android.common.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * App config of the signed-in role, asked once when a home screen opens.
 */
public class ConfigRequest extends BaseRequest<JSONObject> {

    public ConfigRequest(RequestCallback<JSONObject> callback) {
        super(ApiConfig.buildAutoUrl("config"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseResponse(JSONObject response) throws Exception {
        return response;
    }
}
