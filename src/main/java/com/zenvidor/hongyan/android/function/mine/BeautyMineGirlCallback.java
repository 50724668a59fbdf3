/*
 * Handles the result of the beauty profile request. On success it swaps the loading frame for the
 * content and binds the data.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class BeautyMineGirlCallback implements BaseRequest.RequestCallback<GirlBean> {


    final BeautyMineFragment fragment;

    BeautyMineGirlCallback(BeautyMineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GirlBean girlBean) {
        // The content view is shown before the null check, so a null result still reveals it, just
        // unbound.
        fragment.loadingFrame.setVisibility(View.GONE);
        fragment.loadingFrame.hide();
        fragment.contentScrollView.setVisibility(View.VISIBLE);
        if (girlBean != null)
            fragment.bindData(girlBean);
    }

    @Override
    public void onFailure(RequestError error) {
        // A failure only shows the message as a toast. The loading frame stays as it is.
        ToastUtils.showShortToast(error.getMessage());
    }
}
