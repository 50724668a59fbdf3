/*
 * Closes WechatBindingActivity with RESULT_OK when binding succeeds. On failure it shows a
 * bind-failed toast and re-enables the submit button so the user can try again.
 */
package com.zenvidor.hongyan.android.function.withdrawals;

import android.app.Activity;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class WechatBindCallback implements BaseRequest.RequestCallback<Void> {
    final WechatBindingActivity activity;

    WechatBindCallback(WechatBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void bean) {
        // The result is set before finish so the caller sees RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(R.string.bind_failed);
        activity.submitButton.setEnabled(true);
    }
}
