/*
 * Passes the beauty-property request's result from the poll task to the callback registered on its
 * BeautyPropertyPoller. The callback is read through owner.owner when each result arrives, so a
 * later setCallback applies to the next result, and results are dropped while the callback is
 * null.
 */
package com.zenvidor.hongyan.android.function.common;

import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.Map;

class PropertyCallbackAdapter implements RequestCallback<Map<String, CommonBeautyPropertyRequest.BeautyProperty>> {
    final PropertyPollTask owner;

    PropertyCallbackAdapter(PropertyPollTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Map<String, CommonBeautyPropertyRequest.BeautyProperty> result) {
        if (this.owner.owner.callback != null) {
            this.owner.owner.callback.onSuccess(result);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        if (this.owner.owner.callback != null) {
            this.owner.owner.callback.onFailure(error);
        }
    }
}
