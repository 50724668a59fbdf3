/*
 * Handles the reply to the authentication request. On success it hides the progress bar, shows a
 * toast and finishes with RESULT_OK. On failure it hides the bar and shows the error message,
 * leaving the activity open.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class IdAuthUploadCallback implements BaseRequest.RequestCallback<String> {
    final IdAuthActivity activity;

    IdAuthUploadCallback(IdAuthActivity idAuthActivity) {
        this.activity = idAuthActivity;
    }

    @Override
    public void onSuccess(String s) {
        this.activity.progressBar.setVisibility(View.GONE);
        ToastUtils.showShortToast(R.string.str_upload_success);
        Intent intent = new Intent();
        // The returned "jobname" is the trimmed field text at reply time.
        intent.putExtra("jobname", this.activity.jobEditText.getText().toString().trim());
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        this.activity.progressBar.setVisibility(View.GONE);
        ToastUtils.showShortToast(error.getMessage());
    }
}
