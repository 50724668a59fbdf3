/*
 * Sends a mobile number, an enciphered password and a token to a URL supplied by the caller, and
 * returns the parsed JSON unchanged. It does not call AccountManager, so a successful registration
 * stores no account here.
 */
package com.zenvidor.hongyan.android.function.account.request;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.PasswordCipher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Register request
 */
public class RegisterRequest extends BaseRequest<JSONObject> {

    private String mobile;
    private String password;
    private String token;

    public RegisterRequest(String url, String mobile, String password, String token, RequestCallback<JSONObject> callback) {
        super(url, callback);
        this.mobile = mobile;
        this.password = password;
        this.token = token;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", PasswordCipher.encrypt(password));
        // The token is sent exactly as given, without enciphering.
        params.put("token", token);
        return params;
    }

    @Override
    public JSONObject parseResponse(JSONObject jsonObject) throws Exception {
        return handleResponse(jsonObject);
    }

    @Override
    public void execute() {
        super.execute();
    }

    public JSONObject handleResponse(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }
}
