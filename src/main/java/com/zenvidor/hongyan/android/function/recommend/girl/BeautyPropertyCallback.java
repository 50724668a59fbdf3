/*
 * Passes a map of beauty properties, keyed by string, from a request to the girl fragment's
 * adapter. It does this only when the fragment already has tab data with a girl list and an
 * adapter. Failures are ignored.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import com.zenvidor.hongyan.android.function.common.CommonBeautyPropertyRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.Map;

class BeautyPropertyCallback implements BaseRequest.RequestCallback<Map<String, CommonBeautyPropertyRequest.BeautyProperty>> {

    final GirlFragment fragment;

    BeautyPropertyCallback(GirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Map<String, CommonBeautyPropertyRequest.BeautyProperty> response) {
        // A response that arrives before the list exists is dropped here, not kept for later.
        if (fragment.tabBean == null || fragment.tabBean.getGirls() == null || fragment.adapter == null) {
            return;
        }
        fragment.adapter.setBeautyProperties(response);
    }

    @Override
    public void onFailure(RequestError error) {

    }
}
