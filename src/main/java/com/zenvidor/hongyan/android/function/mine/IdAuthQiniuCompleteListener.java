/*
 * Completion handler for a Qiniu upload started by IdAuthActivity. It always hides the progress
 * bar first. An OK response goes on to the authentication request; a response that is not OK shows
 * an upload-failure toast.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;

import org.json.JSONObject;

class IdAuthQiniuCompleteListener implements com.qiniu.android.storage.UpCompletionHandler {
    final IdAuthActivity activity;

    IdAuthQiniuCompleteListener(IdAuthActivity idAuthActivity) {
        this.activity = idAuthActivity;
    }

    @Override
    public void complete(String s, com.qiniu.android.http.ResponseInfo o, JSONObject jsonObject) {
        this.activity.progressBar.setVisibility(View.GONE);
        // With null response info there is neither a request nor a toast; only the progress bar is
        // hidden.
        if (o != null) {
            if (o.isOK()) {
                // The authentication request is sent only after o.isOK() returns true.
                this.activity.requestAddIdAuth();
            } else {
                ToastUtils.showShortToast(R.string.str_upload_failure);
            }
        }
    }
}
