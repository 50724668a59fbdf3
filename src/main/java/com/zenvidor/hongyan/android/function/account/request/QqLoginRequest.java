/*
 * Sends a QQ nickname, access token and header image value to thirdconnectqq on the
 * ApiConfig.buildUrl base. The returned account is stored through updateFromProfile, which sets
 * role 0. Unlike the mobile logins, it saves no phone number.
 */
package com.zenvidor.hongyan.android.function.account.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QqLoginRequest extends BaseRequest<Void> {

    private String nickname;
    private String accessToken;
    private String header;

    public QqLoginRequest(String nickname, String accessToken, String header, RequestCallback<Void> callback) {
        super(ApiConfig.buildUrl("thirdconnectqq"), callback);
        this.nickname = nickname;
        this.accessToken = accessToken;
        this.header = header;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("access_token", accessToken);
        params.put("header", header);
        return params;
    }

    @Override
    public Void parseResponse(JSONObject jsonObject) throws Exception {
        return handleLogin(jsonObject);
    }

    /**
     * updateFromProfile catches its own exceptions, so this returns normally even when storing
     * failed. A null response leaves the account untouched.
     */
    public Void handleLogin(JSONObject jsonObject) throws Exception {
        AccountManager.getInstance().updateFromProfile(jsonObject);
        return null;
    }
}
