/*
 * Completes a withdrawal from WithdrawalsActivity. Success posts a WithdrawSuccessEvent through
 * the application and closes the screen; failure toasts the server's message and recomputes the
 * submit button state.
 */
package com.zenvidor.hongyan.android.function.withdrawals;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.withdrawals.event.WithdrawSuccessEvent;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class WithdrawalsSubmitCallback implements BaseRequest.RequestCallback<Void> {
    final WithdrawalsActivity activity;

    WithdrawalsSubmitCallback(WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
        sfApplication.postEvent(new WithdrawSuccessEvent());
        activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
        // The button was disabled on click. This re-enables it only if the amount field is still
        // non-empty.
        activity.updateSubmitState();
    }
}
