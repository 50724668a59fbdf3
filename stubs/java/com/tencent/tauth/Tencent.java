// Stand-in for the QQ SDK (com.tencent.tauth.Tencent): sign-in and share to QQ. There is no QQ
// client, so sign-in and share answer onCancel unless a test has called setIdentity; then sign-in
// answers with that openid and access token, and UserInfo answers with that nickname.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    static String identityOpenId;
    static String identityToken;
    static String identityNickname;

    private final QQToken token;

    private Tencent() {
        token = new QQToken();
    }

    /** Test entry: the QQ account that sign-in answers with; null openId makes it cancel again. */
    public static void setIdentity(String openId, String accessToken, String nickname) {
        identityOpenId = openId;
        identityToken = accessToken;
        identityNickname = nickname;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return answerLogin(listener);
    }

    public int loginServerSide(Activity activity, String scope, IUiListener listener) {
        return answerLogin(listener);
    }

    private int answerLogin(IUiListener listener) {
        if (identityOpenId == null) {
            listener.onCancel();
            return -1;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("openid", identityOpenId);
            json.put("access_token", identityToken);
            json.put("expires_in", "7776000");
            listener.onComplete(json);
        } catch (JSONException e) {
            listener.onError(new UiError());
        }
        return 0;
    }

    public boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (identityOpenId == null) {
            listener.onCancel();
        } else {
            listener.onComplete(new JSONObject());
        }
    }

    /** For UserInfo: the nickname of the set identity, or null when the token is not that identity's. */
    public static String nicknameFor(QQToken token) {
        return identityOpenId != null && identityOpenId.equals(token.getOpenId()) ? identityNickname : null;
    }
}
