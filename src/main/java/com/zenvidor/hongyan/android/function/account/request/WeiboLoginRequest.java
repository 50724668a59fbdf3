/*
 * Sends a Weibo uid and access token to thirdconnectweibo on the ApiConfig.buildUrl base. The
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

public class WeiboLoginRequest extends BaseRequest<Void> {

    private String uid;
    private String accessToken;

    public WeiboLoginRequest(String uid, String accessToken, RequestCallback<Void> callback) {
        super(ApiConfig.buildUrl("thirdconnectweibo"), callback);
        this.accessToken = accessToken;
        this.uid = uid;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("access_token", accessToken);
        return params;
    }

    @Override
    public Void parseResponse(JSONObject jsonObject) throws Exception {
        return handleLogin(jsonObject);
    }

    /**
     * updateFromProfile swallows its own exceptions, so this always returns null normally. A null
     * response leaves the account untouched.
     */
    public Void handleLogin(JSONObject jsonObject) throws Exception {
        AccountManager.getInstance().updateFromProfile(jsonObject);
        return null;
    }
}
