/*
 * A Gson TypeToken subclass that captures List<PayChargeBean> so Gson knows the element type; the
 * owner it stores is not read here.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.function.mine.bean.PayChargeBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PayChargeTypeToken extends TypeToken<List<PayChargeBean>> {
    final PayChargeListRequest owner;

    PayChargeTypeToken(PayChargeListRequest owner) {
        super();
        this.owner = owner;
    }
}
