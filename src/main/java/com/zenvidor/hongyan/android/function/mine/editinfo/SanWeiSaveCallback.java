/*
 * Ends the measurement screen after the server saves the values. Success toasts, returns the
 * measurement array as the result with RESULT_OK, and finishes. Failure only toasts the server
 * message.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.app.Activity;
import android.content.Intent;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class SanWeiSaveCallback implements BaseRequest.RequestCallback<JSONObject> {
    final SanWeiInfoActivity activity;
    /**
     * The caller receives the array given at construction; the inputs are not read again here.
     */
    final String[] measurements;

    SanWeiSaveCallback(SanWeiInfoActivity activity, String[] measurements) {
        super();
        this.activity = activity;
        this.measurements = measurements;
    }

    @Override
    public void onFailure(RequestError requestError) {
        ToastUtils.showShortToast(requestError.getMessage());
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        ToastUtils.showShortToast(R.string.str_setting_success);
        final Intent intent = new Intent();
        // The caller reads the array under "whb". On error the screen stays open.
        intent.putExtra("whb", measurements);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
