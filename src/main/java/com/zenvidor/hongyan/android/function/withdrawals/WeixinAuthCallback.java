/*
 * Acts on the weixin/auth2 reply for MyProfitActivity. Status 1 shows the server's message in a
 * tips dialog, 0 opens the authentication screen with the idnotoken keys and tokens, and 2 goes on
 * to request the withdrawal.
 */
package com.zenvidor.hongyan.android.function.withdrawals;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.withdrawals.request.WeixinAuth2Request;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class WeixinAuthCallback implements BaseRequest.RequestCallback<WeixinAuth2Request.WeixinAuthBean> {
    final MyProfitActivity activity;

    WeixinAuthCallback(MyProfitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(WeixinAuth2Request.WeixinAuthBean bean) {
        // Replies that arrive after the activity starts finishing are ignored.
        if (activity.isFinishing()) {
            return;
        }

        activity.submitting = false;

        if (bean.getStatus() == 1) {
            activity.showDialog(activity.getString(R.string.tips), bean.getMsg(), null);
        } else if (bean.getStatus() == 0) {
            // With status 0 but no idnotoken object, nothing opens. Any status other than 0, 1 or
            // 2 likewise only clears submitting.
            if (bean.getIdnotoken() != null) {
                activity.openAuthentication(bean.getIdnotoken());
            }
        } else if (bean.getStatus() == 2) {
            activity.requestWithdraw();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        if (activity.isFinishing()) {
            return;
        }
        ToastUtils.showShortToast(error.getMessage());
        activity.submitting = false;
    }
}
