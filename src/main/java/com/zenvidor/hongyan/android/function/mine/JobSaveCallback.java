/*
 * Handles the reply to saving a job. On success it returns the job name under "job" with
 * RESULT_OK, shows a toast and finishes; on failure it shows the message and stays open.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.app.Activity;
import android.content.Intent;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.storage.CommentDraftManager;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class JobSaveCallback implements BaseRequest.RequestCallback<JSONObject> {
    final JobSelectActivity activity;

    JobSaveCallback(JobSelectActivity jobSelectActivity) {
        this.activity = jobSelectActivity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Intent intent = new Intent();
        // The stored position indexes the shortened jobs list. For example, with jobs
        // ["A","B","C"] and position 1, the result is "B".
        intent.putExtra("job", (String) this.activity.jobs.get(CommentDraftManager.getInstance(this.activity).getJobPosition()));
        this.activity.setResult(Activity.RESULT_OK, intent);
        ToastUtils.showShortToast(R.string.str_setting_success);
        this.activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
