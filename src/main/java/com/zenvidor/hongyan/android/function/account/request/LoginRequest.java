/*
 * Sends a mobile number and an enciphered password to the login endpoint on the
 * ApiConfig.buildBetaUrl base. The response is stored through updateFromLogin, which reads the
 * beauty_-prefixed keys and sets role 1, and then the mobile is saved under "phone". It yields no
 * value, so success reaches callers only through the callback.
 */
package com.zenvidor.hongyan.android.function.account.request;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.PasswordCipher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Login request
 */
public class LoginRequest extends BaseRequest<Void> {

    private String mobile;
    private String password;

    public LoginRequest(String mobile, String password, RequestCallback<Void> callback){
        super(ApiConfig.buildBetaUrl("login"), callback);
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // The password is enciphered before being sent, as in the other login and register
        // requests.
        params.put("password", PasswordCipher.encrypt(password));
        return params;
    }

    @Override
    public Void parseResponse(JSONObject jsonObject) throws Exception {
        return handleLogin(jsonObject);
    }

    public Void handleLogin(JSONObject jsonObject) throws Exception  {
        // updateFromLogin catches nothing, so a storage exception leaves this method before
        // "phone" is saved and propagates out of parseResponse.
        AccountManager.getInstance().updateFromLogin(jsonObject);
        PrefsHelper preferences = PrefsHelper.getDefaultInstance(sfApplication.getContext());
        preferences.putString("phone", mobile);
        preferences.commit();
        return null;
    }

}
