package com.zenvidor.hongyan.android.function.withdrawals;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * Each completion counts down one outstanding upload. Only the last one to finish calls
 * submitAuth.
 */
class ImageUploadCallback implements UpCompletionHandler {
    final AuthenticationActivity activity;

    ImageUploadCallback(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
        // A null response or a false isOK() marks the whole batch failed. Nothing here sets
        // uploadOk back to true.
        if (respInfo == null || !respInfo.isOK()) {
            activity.uploadOk = false;
        }
        activity.pendingUploads--;
        if (activity.pendingUploads == 0) {
            activity.submitAuth();
        }
    }
}
