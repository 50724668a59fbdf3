/*
 * Gives Gson the VIPConfigBean target type through this subclass's generic parameter, for
 * SvipConfigRequest.parseConfig.
 */
package com.zenvidor.hongyan.android.function.buy;

import com.google.gson.reflect.TypeToken;

class VipConfigTypeToken extends TypeToken<VIPConfigBean> {
    final SvipConfigRequest request;

    VipConfigTypeToken(SvipConfigRequest request) {
        this.request = request;
    }
}
