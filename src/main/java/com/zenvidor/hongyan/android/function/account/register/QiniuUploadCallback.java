/*
 * Completes the avatar upload that RegisterTokenCallback starts through the upload manager. On an
 * OK response it closes the photo popup and reads the new avatar URL from the response's data
 * object into the register screen. It then shows the avatar, refreshes the next button and toasts
 * success. Any other response toasts failure.
 */
package com.zenvidor.hongyan.android.function.account.register;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class QiniuUploadCallback implements UpCompletionHandler {
    final RegisterTokenCallback tokenCallback;

    QiniuUploadCallback(RegisterTokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void complete(String key, com.qiniu.android.http.ResponseInfo respInfo, JSONObject response) {
        // A null response info ends the call silently, with no toast and no change to the screen.
        if (respInfo != null) {
            if (respInfo.isOK()) {
                // The popup is dismissed only if it exists and the activity is not finishing.
                if (!(this.tokenCallback.activity.photoPopup == null || this.tokenCallback.activity.isFinishing())) {
                    this.tokenCallback.activity.photoPopup.dismiss();
                }
                if (response != null) {
                    try {
                        // getJSONObject throws when data is missing, and the catch then keeps the
                        // earlier avatarUrl. A missing header gives an empty string instead. In
                        // both cases the button refresh and the success toast still run.
                        JSONObject data = response.getJSONObject("data");
                        this.tokenCallback.activity.avatarUrl = data.optString("header");
                        ImageOptionsUtils.displayDefaultHeader(this.tokenCallback.activity.avatarUrl, this.tokenCallback.activity.avatarImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.tokenCallback.activity.updateNextButton();
                ToastUtils.showShortToast(R.string.str_upload_success);
            } else {
                ToastUtils.showShortToast(R.string.str_upload_failure);
            }
        }
    }
}
