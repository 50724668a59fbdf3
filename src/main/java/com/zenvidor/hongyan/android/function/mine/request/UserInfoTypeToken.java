/*
 * Gson type token for GirlBean, created by UserInfoRequest.parseData with that request passed to
 * its constructor.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.google.gson.reflect.TypeToken;

class UserInfoTypeToken extends TypeToken<GirlBean> {
    final UserInfoRequest request;

    UserInfoTypeToken(UserInfoRequest request) {
        this.request = request;
    }
}
