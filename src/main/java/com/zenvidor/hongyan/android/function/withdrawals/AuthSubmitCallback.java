/*
 * Handles the reply to the identity submission from AuthenticationActivity. Success hides the
 * progress indicator, returns RESULT_OK and closes the screen; failure hides it and shows an
 * upload-failed toast.
 */
package com.zenvidor.hongyan.android.function.withdrawals;

import android.app.Activity;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class AuthSubmitCallback implements BaseRequest.RequestCallback<Void> {
    final AuthenticationActivity activity;

    AuthSubmitCallback(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void bean) {
        activity.hideProgress();
        // The result has to be set before finish so the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        activity.hideProgress();
        ToastUtils.showShortToast(R.string.information_upload_failed);
    }
}
