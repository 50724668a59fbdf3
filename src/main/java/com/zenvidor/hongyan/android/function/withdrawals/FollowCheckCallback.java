/*
 * Routes the user in MyProfitActivity by the status from the binding check: 2 starts the
 * withdrawal, 1 shows the please_attent_gongzhonghao tips dialog, and any other value opens WeChat
 * binding.
 */
package com.zenvidor.hongyan.android.function.withdrawals;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class FollowCheckCallback implements BaseRequest.RequestCallback<Integer> {
    final MyProfitActivity activity;

    FollowCheckCallback(MyProfitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer status) {
        // Replies that arrive once the activity is finishing are dropped, so no dialog or screen
        // opens from it.
        if (activity.isFinishing()) {
            return;
        }

        // Clearing submitting lets a later tap send a new check; the failure path clears it too.
        activity.submitting = false;
        if (status == 2) {
            activity.startWithdrawals();
        } else if (status == 1) {
            activity.showDialog(activity.getString(R.string.tips), activity.getString(R.string.please_attent_gongzhonghao), null);
        } else {
            activity.startWechatBinding();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        if (activity.isFinishing()) {
            return;
        }
        activity.submitting = false;
        ToastUtils.showShortToast(error.getMessage());
    }
}
