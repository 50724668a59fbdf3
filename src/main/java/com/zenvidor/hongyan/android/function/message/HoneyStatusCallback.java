/*
 * Request callback for a CommonQinmiLevelBean. On success it stores the bean in the fragment's
 * levelBean field and hands the same bean to the fragment's honeyManager.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.function.message.bean.CommonQinmiLevelBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class HoneyStatusCallback implements BaseRequest.RequestCallback<CommonQinmiLevelBean> {
    final ImMessageListFragment fragment;

    HoneyStatusCallback(ImMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CommonQinmiLevelBean bean) {
        fragment.levelBean = bean;
        fragment.honeyManager.setLevelBean(bean);
    }

    /**
     * On failure both levelBean and the bean that honeyManager holds keep their earlier values.
     */
    @Override
    public void onFailure(RequestError error) {
    }
}
