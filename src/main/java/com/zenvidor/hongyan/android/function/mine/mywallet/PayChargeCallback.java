/*
 * Receives the list of charge options and stores it as the activity's chargeList. It then posts
 * message 200 so ChargeMenuHandler builds the option buttons; a failure shows the error as a
 * toast.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

import com.zenvidor.hongyan.android.function.mine.bean.PayChargeBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class PayChargeCallback implements BaseRequest.RequestCallback<List<PayChargeBean>> {
    final MyWalletActivity activity;

    PayChargeCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<PayChargeBean> payChargeBeen) {
        // The list is stored before posting so the handler can find it; a null list makes the
        // handler build nothing.
        activity.chargeList = payChargeBeen;
        activity.handler.sendEmptyMessage(200);
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
