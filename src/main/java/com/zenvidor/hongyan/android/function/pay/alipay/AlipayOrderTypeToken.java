/*
 * Captures AlipayOrderBean as its generic superclass so Gson can read the target type; the stored
 * request is not read.
 */
package com.zenvidor.hongyan.android.function.pay.alipay;

import com.google.gson.reflect.TypeToken;

class AlipayOrderTypeToken extends TypeToken<AlipayOrderBean> {
    final AlipayOrderRequest owner;

    AlipayOrderTypeToken(AlipayOrderRequest alipayrequest) {
        owner = alipayrequest;
    }
}
