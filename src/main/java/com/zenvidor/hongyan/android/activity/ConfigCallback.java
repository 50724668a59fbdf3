/*
 * Request callback that writes the server's config reply into the application-wide preferences. A
 * failure leaves any earlier stored config as it was.
 */
package com.zenvidor.hongyan.android.activity;

import android.app.Activity;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

/**
 * Keeps the app config the server sent at start-up, as JSON text under the pref "config".
 */
class ConfigCallback implements BaseRequest.RequestCallback<JSONObject> {
    final Activity activity;

    ConfigCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject config) {
        // A null reply is skipped, so the last stored config is kept rather than replaced.
        if (config != null) {
            sfApplication.getInstance().preferences.putString("config", config.toString());
            sfApplication.getInstance().preferences.commit();
        }
    }

    @Override
    public void onFailure(RequestError error) {
    }
}
