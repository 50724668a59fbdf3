/*
 * Passes the parsed income figures to MyProfitActivity for display, or shows the server's error
 * message in a short toast when the income request fails.
 */
package com.zenvidor.hongyan.android.function.withdrawals;

import com.zenvidor.hongyan.android.function.withdrawals.request.IncomeRequest;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class IncomeCallback implements BaseRequest.RequestCallback<IncomeRequest.IncomeBean> {
    final MyProfitActivity activity;

    IncomeCallback(MyProfitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(IncomeRequest.IncomeBean bean) {
        activity.showIncome(bean);
    }

    @Override
    public void onFailure(RequestError error) {
        // Unlike the other MyProfitActivity callbacks, there is no isFinishing check and no
        // submitting flag to reset here.
        ToastUtils.showShortToast(error.getMessage());
    }
}
