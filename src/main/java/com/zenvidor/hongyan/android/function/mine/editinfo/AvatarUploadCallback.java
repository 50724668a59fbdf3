/*
 * Receives an upload token and key from the server, compresses the locally saved userlogo.jpeg and
 * passes it to the application's upload manager, which reports completion to
 * UploadCompleteCallback. An empty token, or a failed request, hides the loading bar and shows a
 * toast instead of uploading.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.io.File;

import org.json.JSONObject;

class AvatarUploadCallback implements BaseRequest.RequestCallback<JSONObject> {
    final EditinfoActivity activity;

    AvatarUploadCallback(EditinfoActivity editinfoActivity) {
        this.activity = editinfoActivity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (data != null) {
            String token = data.optString("token");
            String key = data.optString("key");
            if (token == null || token.isEmpty()) {
                this.activity.loadingBar.setVisibility(View.GONE);
                ToastUtils.showShortToast(R.string.str_upload_failure);
                return;
            }
            File compressImage = BitmapUtils.compress(new File(StoragePaths.Paths.accountDir, "userlogo.jpeg"));
            // isPhotoUpload is a static flag set by the click listeners before the photo dialog
            // opens. When it is true, for gallery photos, a null key is sent instead of the
            // server's key; when it is false, for the avatar, the server's key is kept.
            if (EditinfoActivity.isPhotoUpload) {
                key = null;
            }
            sfApplication.getUploadManager().put(compressImage, key, token, new UploadCompleteCallback(this), null);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        this.activity.loadingBar.setVisibility(View.GONE);
        ToastUtils.showShortToast(error.getMessage());
    }
}
