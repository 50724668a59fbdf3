/*
 * Receives a price-info result for an ImConversationFragment and opens its contactDialog. The
 * dialog is filled with that price, the stored extra string and the fragment's targetId. A failed
 * request only shows the error message as a toast.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.utils.net.RequestCallback;

class BeautyPriceInfoCallback implements RequestCallback<BeautyPriceInfoBean> {
    final String extra;
    final ImConversationFragment fragment;

    BeautyPriceInfoCallback(ImConversationFragment fragment, String extra) {
        this.fragment = fragment;
        this.extra = extra;
    }

    @Override
    public void onSuccess(BeautyPriceInfoBean beautyPriceInfoBean) {
        // Reads fragment.beautyCallStatus without a null check, so that status must already be
        // loaded; its svip value is copied into the bean as text.
        beautyPriceInfoBean.setSvip("" + this.fragment.beautyCallStatus.getSvip());
        this.fragment.contactDialog.show();
        this.fragment.contactDialog.bindPrice(beautyPriceInfoBean, this.extra);
        this.fragment.contactDialog.setBeautyId(this.fragment.targetId);
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtil.show(error.getMessage());
    }
}
