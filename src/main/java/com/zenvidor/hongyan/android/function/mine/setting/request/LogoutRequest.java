/*
 * Calls the logout endpoint with no parameters. parseResponse delegates to parseResult, which
 * returns null for every reply, so no data from the body reaches the caller.
 */
package com.zenvidor.hongyan.android.function.mine.setting.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

public class LogoutRequest extends BaseRequest<String> {

    @Override
    public String parseResponse(JSONObject json) throws Exception {
        return parseResult(json);
    }

    public LogoutRequest(RequestCallback<String> callback) {
        super(ApiConfig.buildAutoUrl("logout"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public String parseResult(JSONObject json) throws Exception {
        return null;
    }

}
