/*
 * Builds a request that carries one user id under attend_u_id and reports a Boolean result to its
 * callback; getTargetUid returns that id to code holding the request.
 */
package com.zenvidor.hongyan.android.common.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AttendRequest extends BaseRequest<Boolean> {
    private String targetUid;

    public AttendRequest(String uid, RequestCallback<Boolean> callback) {
        super(ApiConfig.buildUrl("common_change_attend"), callback);
        targetUid = uid;
    }

    public String getTargetUid() {
        return targetUid;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("attend_u_id", targetUid);
        return params;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        // The reply body is never read; reaching this method yields true.
        return true;
    }
}
