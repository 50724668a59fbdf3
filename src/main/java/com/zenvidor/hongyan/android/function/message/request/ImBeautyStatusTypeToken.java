package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.function.message.bean.ImBeautyStatusBean;
import com.google.gson.reflect.TypeToken;

/**
 * Gson TypeToken subclass that fixes the target type to ImBeautyStatusBean for
 * ImBeautyStatusRequest.parseStatus; it stores the request that created it.
 */
class ImBeautyStatusTypeToken extends TypeToken<ImBeautyStatusBean> {
    final ImBeautyStatusRequest request;

    ImBeautyStatusTypeToken(ImBeautyStatusRequest imBeautyStatusRequest) {
        this.request = imBeautyStatusRequest;
    }
}
