/*
 * Sends a mobile number and an enciphered password to the login endpoint on the ApiConfig.buildUrl
 * base. A parsed response is stored through updateFromProfile, which sets role 0, and then the
 * mobile is saved under "phone". It yields no value, so callers learn of success only through the
 * callback.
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
 * Account Login request
 */
public class AccountLoginRequest extends BaseRequest<Void> {

    private String mobile;
    private String password;

    public AccountLoginRequest(String mobile, String password, RequestCallback<Void> callback){
        super(ApiConfig.buildUrl("login"), callback);
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // Only the enciphered form is sent. The plain password stays in the field.
        params.put("password", PasswordCipher.encrypt(password));
        return params;
    }

    @Override
    public Void parseResponse(JSONObject jsonObject) throws Exception {
        return handleLogin(jsonObject);
    }

    /**
     * updateFromProfile catches its own exceptions, so "phone" is saved even when storing the
     * account failed. This commit is separate from the account's commit.
     */
    public Void handleLogin(JSONObject jsonObject) throws Exception  {
        AccountManager.getInstance().updateFromProfile(jsonObject);
        PrefsHelper preferences = PrefsHelper.getDefaultInstance(sfApplication.getContext());
        preferences.putString("phone", mobile);
        preferences.commit();
        return null;
    }

}
