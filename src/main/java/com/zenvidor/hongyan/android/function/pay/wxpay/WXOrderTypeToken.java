/*
 * Gives Gson the WXOrderBean target type through its generic superclass.
 */
package com.zenvidor.hongyan.android.function.pay.wxpay;

import com.google.gson.reflect.TypeToken;

class WXOrderTypeToken extends TypeToken<WXOrderBean> {
    final WXOrderRequest owner;

    WXOrderTypeToken(WXOrderRequest wxorderrequest) {
        owner = wxorderrequest;
    }
}
