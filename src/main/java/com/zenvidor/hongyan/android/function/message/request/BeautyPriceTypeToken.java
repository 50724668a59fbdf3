package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.google.gson.reflect.TypeToken;

/**
 * Gson TypeToken subclass that pins the target type to BeautyPriceInfoBean for
 * BeautyPriceRequest.parseBean; the constructor keeps the request that created it.
 */
class BeautyPriceTypeToken extends TypeToken<BeautyPriceInfoBean> {
    final BeautyPriceRequest request;

    BeautyPriceTypeToken(BeautyPriceRequest beautyPriceRequest) {
        this.request = beautyPriceRequest;
    }
}
