/*
 * Request to the rongclouduserrefresh endpoint, sent with no parameters. parseResponse passes the
 * JSON to parseUserRefresh and hands on its result.
 */
package com.zenvidor.hongyan.android.common;

import java.util.Map;

import org.json.JSONObject;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;

public class RongUserRefreshRequest extends BaseRequest {

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return this.parseUserRefresh(jsonObject);
    }

    public RongUserRefreshRequest(RequestCallback<String> callback) {
        // The URL is chosen by role when the request is built, so a later role change does not
        // redirect an existing request.
        super(ApiConfig.buildAutoUrl("rongclouduserrefresh"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public String parseUserRefresh(JSONObject result) throws Exception {

        return null;
    }

}
