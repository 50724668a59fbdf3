/*
 * Sends a WeChat openid and access token to thirdconnectweixin on the ApiConfig.buildUrl base. The
 * returned account is stored through updateFromProfile, which sets role 0. No phone number is
 * saved, and the request yields no value.
 */
package com.zenvidor.hongyan.android.function.account.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeixinLoginRequest extends BaseRequest<Void> {

    private String openid;
    private String accessToken;

    public WeixinLoginRequest(String openid, String accessToken, RequestCallback<Void> callback) {
        super(ApiConfig.buildUrl("thirdconnectweixin"), callback);
        this.accessToken = accessToken;
        this.openid = openid;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("openid", openid);
        params.put("access_token", accessToken);
        return params;
    }

    @Override
    public Void parseResponse(JSONObject jsonObject) throws Exception {
        return handleLogin(jsonObject);
    }

    /**
     * updateFromProfile swallows its own exceptions, so this always returns null normally. A null
     * response leaves the stored account as it was.
     */
    public Void handleLogin(JSONObject jsonObject) throws Exception  {
        AccountManager.getInstance().updateFromProfile(jsonObject);
        return null;
    }
}
