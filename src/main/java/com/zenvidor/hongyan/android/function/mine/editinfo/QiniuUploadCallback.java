/*
 * Completion handler for the Qiniu avatar upload started by UploadTokenCallback. A non-null
 * response is read for data.header. That value is saved in AccountManager, followed by a refresh
 * of the Rong user info, then shown in the avatar view and stored on girlBean, after which the
 * loading bar is hidden. A null response shows a failure toast and hides the bar.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

class QiniuUploadCallback implements UpCompletionHandler {
    final UploadTokenCallback parent;

    QiniuUploadCallback(UploadTokenCallback callback) {
        this.parent = callback;
    }

    @Override
    public void complete(final String str, ResponseInfo responseInfo, JSONObject jSONObject) {
        // A null response means the upload failed.
        if (jSONObject != null) {
            try {
                ToastUtils.showShortToast(R.string.str_upload_success);
                // getJSONObject throws when the response has no data object; control then jumps to
                // the catch and skips every step that follows.
                jSONObject = jSONObject.getJSONObject("data");
                String header = jSONObject.optString("header");
                AppLog.log("header:" + header);
                AccountManager.getInstance().setHeader(header);
                AccountManager.getInstance().refreshRongUserInfo();
                ImageOptionsUtils.displayDefaultHeader(header, this.parent.activity.avatarView);
                this.parent.activity.girlBean.setHeader(header);
                this.parent.activity.loadingBar.setVisibility(View.GONE);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShortToast(R.string.str_upload_failure);
            this.parent.activity.loadingBar.setVisibility(View.GONE);
        }
    }
}
