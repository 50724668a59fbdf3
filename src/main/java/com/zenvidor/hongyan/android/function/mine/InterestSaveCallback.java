/*
 * Handles the reply to saving interests. Success hides the progress bar, sets RESULT_OK with the
 * selection under "selectlist", shows a toast and finishes. Failure hides the bar and shows the
 * message.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.ArrayList;

import org.json.JSONObject;

class InterestSaveCallback implements BaseRequest.RequestCallback<JSONObject> {
    final InterestSelectActivity activity;
    /**
     * The selection captured when the save was sent, so later taps do not change what is returned.
     * putStringArrayListExtra expects its elements to be strings.
     */
    final ArrayList selectList;

    InterestSaveCallback(InterestSelectActivity interestSelectActivity, ArrayList arrayList) {
        this.activity = interestSelectActivity;
        this.selectList = arrayList;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        this.activity.progressBar.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectlist", this.selectList);
        this.activity.setResult(Activity.RESULT_OK, intent);
        ToastUtils.showShortToast(R.string.str_upload_success);
        this.activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        this.activity.progressBar.setVisibility(View.GONE);
        ToastUtils.showShortToast(error.getMessage());
    }
}
