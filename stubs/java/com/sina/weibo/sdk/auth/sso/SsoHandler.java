// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.sso.SsoHandler): Weibo sign-in. There is no
// Weibo client, so authorize answers onCancel unless a test has called setIdentity; then it
// answers with that uid and access token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private static String identityUid;
    private static String identityToken;

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Test entry: the Weibo account sign-in answers with; null uid makes it cancel again. */
    public static void setIdentity(String uid, String accessToken) {
        identityUid = uid;
        identityToken = accessToken;
    }

    public void authorize(WeiboAuthListener listener) {
        answer(listener);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    /** Answers a sign-in: the set identity, or a cancel. Returns whether it signed in. */
    public static boolean answer(WeiboAuthListener listener) {
        if (identityUid == null) {
            listener.onCancel();
            return false;
        }
        Bundle values = new Bundle();
        values.putString("uid", identityUid);
        values.putString("access_token", identityToken);
        values.putString("expires_in", "2592000");
        listener.onComplete(values);
        return true;
    }
}
