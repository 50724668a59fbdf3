/*
 * Request callback that takes the invitecode field from the JSON reply and saves it in the
 * application-wide preferences under the same key.
 */
package com.zenvidor.hongyan.android.activity;

import android.text.TextUtils;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

/**
 * Keeps the user's public invite code; the invite share link carries it as ?code=.
 */
class InviteCodeCallback implements BaseRequest.RequestCallback<JSONObject> {
    final MainActivity activity;

    InviteCodeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // optString gives an empty string when the field is absent, and a null reply gives null.
        // TextUtils.isEmpty rejects both, so a stored code is only ever replaced by a non-empty
        // one.
        String code = result == null ? null : result.optString("invitecode");
        if (!TextUtils.isEmpty(code)) {
            sfApplication.getInstance().preferences.putString("invitecode", code);
            sfApplication.getInstance().preferences.commit();
        }
    }

    @Override
    public void onFailure(RequestError error) {
    }
}
