/*
 * Receives an upload token and key from the server. When a token is present, it compresses the
 * saved avatar image and uploads it with those credentials, handing the result to
 * QiniuUploadCallback. An empty token only closes the photo popup, and a request failure shows the
 * error.
 */
package com.zenvidor.hongyan.android.function.account.register;

import android.text.TextUtils;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.io.File;

import org.json.JSONObject;

class RegisterTokenCallback implements BaseRequest.RequestCallback<JSONObject> {
    final RegisterInfoActivity activity;

    RegisterTokenCallback(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // A null reply does nothing and leaves the popup open.
        if (json != null) {
            String token = json.optString("token");
            String key = json.optString("key");
            if (!TextUtils.isEmpty(token)) {
                // The upload reads userlogo.jpeg in the account directory, so the picked image
                // must already be saved there.
                File file = BitmapUtils.compress(new File(StoragePaths.Paths.accountDir, "userlogo.jpeg"));
                sfApplication.getUploadManager().put(file, key, token, new QiniuUploadCallback(this), null);
            } else if (this.activity.photoPopup != null) {
                this.activity.photoPopup.dismiss();
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        com.zenvidor.hongyan.android.utils.ToastUtils.showResponseError(error);
    }
}
