/*
 * Sends a mobile number, a token and an enciphered new password to the resetpwd endpoint, and
 * passes the parsed JSON back unchanged. buildUrl picks between the main and beta bases, and its
 * result goes to the constructor. It stores nothing locally.
 */
package com.zenvidor.hongyan.android.function.account.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.PasswordCipher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResetPasswordRequest extends BaseRequest<JSONObject> {

    private String mobile;
    private String token;
    private String newPassword;

    /**
     * true selects ApiConfig.buildUrl and false selects buildBetaUrl, in the same way as
     * PasswordResetTokenRequest.buildUrl.
     */
    public static String buildUrl(boolean forRegister) {
        return forRegister ? ApiConfig.buildUrl("resetpwd"):ApiConfig.buildBetaUrl("resetpwd");
    }


    public ResetPasswordRequest(String url, String mobile, String token, String new_password, RequestCallback<JSONObject> callback) {
        super(url, callback);
        this.mobile = mobile;
        this.token = token;
        this.newPassword = new_password;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("token", token);
        // The server key is "newpassword", and only the enciphered form is sent.
        params.put("newpassword", PasswordCipher.encrypt(newPassword));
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
