// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.Oauth2AccessToken): the token a sign-in answers with.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid;
    private String token;
    private long expiresAt;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) return null;
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.uid = values.getString("uid");
        accessToken.token = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        accessToken.expiresAt = TextUtils.isEmpty(expiresIn) ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAt;
    }

    public String getToken() {
        return token;
    }
}
