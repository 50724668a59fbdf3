/*
 * Sends one user id as attend_u_id to the common_change_attend endpoint. BaseRequest hands the
 * parsed result to the callback given at construction, and parseResponse passes the JSON on to
 * parseAttend.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AttendRequest extends BaseRequest<String> {
    private String attendUid;

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseAttend(jsonObject);
    }


    public AttendRequest(RequestCallback<String> callback, String uid) {
        super(ApiConfig.buildUrl("common_change_attend"), callback);
        attendUid = uid;
    }

    @Override
    public Map<String, String> getParams() {
        // The body has exactly one key, holding the uid given to the constructor.
        Map<String, String> map = new HashMap<String, String>();
        map.put("attend_u_id", attendUid);
        return map;
    }

    public String parseAttend(JSONObject jsonObject) throws Exception {
        return null;

    }
}
