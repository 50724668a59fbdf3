/*
 * Receives the recharge-page advert response for MyWalletActivity. On success it stores the advert
 * and asks the activity's handler to display it; on failure it shows the error message as a toast.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.AdvertBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class AdvertLoadCallback implements BaseRequest.RequestCallback<AdvertBean> {
    final MyWalletActivity activity;

    AdvertLoadCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AdvertBean advertBean) {
        // The advert must be stored before posting 201, because showAdvert reads activity.advert
        // when the handler runs it.
        activity.advert = advertBean;
        activity.handler.sendEmptyMessage(201);
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
