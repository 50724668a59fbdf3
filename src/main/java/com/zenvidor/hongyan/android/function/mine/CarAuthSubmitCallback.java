/*
 * Handles the response to submitting the car verification. On success it shows a toast, returns
 * RESULT_OK with the trimmed car name under "carname", and finishes the activity; on failure it
 * only shows a toast.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class CarAuthSubmitCallback implements BaseRequest.RequestCallback<String> {
    final CarAuthActivity activity;

    CarAuthSubmitCallback(CarAuthActivity carAuthActivity) {
        this.activity = carAuthActivity;
    }

    @Override
    public void onSuccess(String url) {
        this.activity.progressBar.setVisibility(View.GONE);
        ToastUtils.showShortToast(R.string.str_upload_success);
        Intent intent = new Intent();
        // The name is read from the edit text at the moment the response arrives.
        intent.putExtra("carname", this.activity.carEditText.getText().toString().trim());
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        this.activity.progressBar.setVisibility(View.GONE);
        // The activity stays open after a failure, so the user can submit again.
        ToastUtils.showShortToast(error.getMessage());
    }
}
