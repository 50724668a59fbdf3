/*
 * Completion handler for a file upload. The upload layout is hidden in every case; then a non-null
 * OK response opens the activity's upload dialog, and any other outcome shows the upload-failure
 * toast.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;

import java.io.File;

import org.json.JSONObject;

class UploadCallback implements com.qiniu.android.storage.UpCompletionHandler {
    final JoinHongyanActivity activity;
    final File file;

    UploadCallback(JoinHongyanActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
        activity.uploadDialogLayout.setVisibility(View.GONE);
        // info is checked for null before isOK, so a missing response counts as a failure.
        if (info != null && info.isOK()) {
            activity.showUploadDialog();
        } else {
            ToastUtils.showShortToast(R.string.str_upload_failure);
        }
    }
}
