/*
 * Gson type token for CarAuthBean, built in CarAuthRequest.parseData with that request stored on
 * it.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.function.mine.bean.CarAuthBean;
import com.google.gson.reflect.TypeToken;

class CarAuthTypeToken extends TypeToken<CarAuthBean> {
    final CarAuthRequest request;

    CarAuthTypeToken(CarAuthRequest request) {
        this.request = request;
    }
}
