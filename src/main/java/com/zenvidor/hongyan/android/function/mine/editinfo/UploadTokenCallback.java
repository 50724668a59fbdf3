/*
 * Starts the avatar upload for the avatar-and-nickname screen. Given a server reply with a
 * non-empty token, it compresses the saved userlogo.jpeg and uploads it with the server's key
 * through the application's upload manager, and QiniuUploadCallback handles completion. A failed
 * request hides the loading bar and shows the response error.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.io.File;

import org.json.JSONObject;

class UploadTokenCallback implements BaseRequest.RequestCallback<JSONObject> {
    final EditAvatarNicknameActivity activity;

    UploadTokenCallback(EditAvatarNicknameActivity editAvatarNicknameActivity) {
        this.activity = editAvatarNicknameActivity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (data != null) {
            String token = data.optString("token");
            String key = data.optString("key");
            // With a null reply or an empty token, nothing is uploaded and the method returns
            // without a toast or any change to the loading bar.
            if (token != null && !token.isEmpty()) {
                File compressImage = BitmapUtils.compress(new File(StoragePaths.Paths.accountDir, "userlogo.jpeg"));
                sfApplication.getUploadManager().put(compressImage, key, token, new QiniuUploadCallback(this), null);
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        this.activity.loadingBar.setVisibility(View.GONE);
        com.zenvidor.hongyan.android.utils.ToastUtils.showResponseError(error);
    }
}
