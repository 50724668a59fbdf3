/*
 * Receives the QQ user-info result. It stores the nickname and avatar URL on LoginActivity and
 * sends them, with the access token already held there, to the app's QQ login request. An error or
 * a cancel only hides the loading overlay.
 */
package com.zenvidor.hongyan.android.function.account.login;

import android.view.View;

import com.zenvidor.hongyan.android.function.account.request.QqLoginRequest;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqLoginListener implements IUiListener {
    final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(UiError uiError) {
        this.activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onComplete(Object value) {
        // The SDK value is cast to a JSONObject, so any other type would throw here.
        JSONObject json = (JSONObject) value;
        // optString gives an empty string when a key is missing, so the request can receive empty
        // nickname or avatar values.
        this.activity.qqNickname = json.optString("nickname");
        this.activity.qqAvatarUrl = json.optString("figureurl_qq_2");
        new QqLoginRequest(this.activity.qqNickname, this.activity.qqAccessToken, this.activity.qqAvatarUrl, new QqUserInfoCallback(this)).execute();
    }

    @Override
    public void onCancel() {
        this.activity.loadingLayout.setVisibility(View.GONE);
    }
}
