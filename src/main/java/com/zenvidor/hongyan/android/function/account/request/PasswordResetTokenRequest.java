/*
 * Sends only a mobile number to the rebackpwdtoken endpoint and passes the parsed JSON back
 * unchanged. Callers build the URL with buildUrl and then hand it to the constructor.
 */
package com.zenvidor.hongyan.android.function.account.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PasswordResetTokenRequest extends BaseRequest<JSONObject> {

    private String mobile;

    /**
     * true selects the ApiConfig.buildUrl base and false selects buildBetaUrl. Example:
     * buildUrl(false) gives the beta rebackpwdtoken address.
     */
    public static String buildUrl(boolean forRegister) {
        return forRegister ? ApiConfig.buildUrl("rebackpwdtoken"):ApiConfig.buildBetaUrl("rebackpwdtoken");
    }


    public PasswordResetTokenRequest(String url, String mobile, RequestCallback<JSONObject> callback){
        super(url, callback);
        this.mobile = mobile;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        return params;
    }

    @Override
    public JSONObject parseResponse(JSONObject jsonObject) throws Exception {
        return handleResponse(jsonObject);
    }

    public JSONObject handleResponse(JSONObject jsonObject) throws Exception  {
        // No fields are extracted, so the callback must read whatever token the server returns
        // from this object.
        return jsonObject;
    }

}
