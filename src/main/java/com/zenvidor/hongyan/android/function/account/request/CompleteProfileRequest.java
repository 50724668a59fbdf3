/*
 * Sends a nickname and, when one is given, an invite code to a URL supplied by the caller. The
 * parsed JSON goes back to the callback unchanged, and nothing is stored locally.
 */
package com.zenvidor.hongyan.android.function.account.request;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Complete profile request
 */
public class CompleteProfileRequest extends BaseRequest<JSONObject> {

    private String nickname;
    private String inviteCode = null;

    public CompleteProfileRequest(String url, String nickname, String invite_code, RequestCallback<JSONObject> callback) {
        super(url, callback);
        this.nickname = nickname;
        this.inviteCode = invite_code;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        // A null invite code leaves the key out entirely. An empty string is still sent as a
        // value.
        if (inviteCode != null)
            params.put("invite_code", inviteCode);
        return params;
    }

    @Override
    public JSONObject parseResponse(JSONObject jsonObject) throws Exception {
        return handleResponse(jsonObject);
    }

    public JSONObject handleResponse(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }

}
