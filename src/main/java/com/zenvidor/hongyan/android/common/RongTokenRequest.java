/*
 * Request for the messaging token from the rongcloudtoken endpoint on the base address, whatever
 * the account role. It sends no parameters and hands the token string to the callback.
 */
package com.zenvidor.hongyan.android.common;

import java.util.Map;

import org.json.JSONObject;

import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

public class RongTokenRequest extends BaseRequest {

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return this.parseToken(jsonObject);
    }

    public RongTokenRequest(RequestCallback<String> callback) {
        // Always the base URL, not buildAutoUrl, so both roles use the same endpoint.
        super(ApiConfig.buildUrl("rongcloudtoken"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public String parseToken(JSONObject result) throws Exception {
        AppLog.log("GetRongYunTokenRequest", "jsonObject keys========" + result.names());
        // optString returns an empty string when "token" is absent, so the callback gets ""
        // instead of null; the key names are logged first.
        return result.optString("token");
    }

}
