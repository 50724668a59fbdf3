// Stand-in for the QQ SDK (com.tencent.connect.UserInfo): answers the profile of the signed-in QQ
// account, known only for the identity a test set on Tencent; otherwise onCancel.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String nickname = token.isSessionValid() ? Tencent.nicknameFor(token) : null;
        if (nickname == null) {
            listener.onCancel();
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("nickname", nickname);
            listener.onComplete(json);
        } catch (JSONException e) {
            listener.onError(new UiError());
        }
    }
}
