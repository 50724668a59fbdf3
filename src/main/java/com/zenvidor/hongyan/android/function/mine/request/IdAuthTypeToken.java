/*
 * Gson type token for IdAuthBean, created by IdAuthRequest.parseData with that request passed to
 * its constructor.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.function.mine.bean.IdAuthBean;
import com.google.gson.reflect.TypeToken;

class IdAuthTypeToken extends TypeToken<IdAuthBean> {
    final IdAuthRequest request;

    IdAuthTypeToken(IdAuthRequest request) {
        this.request = request;
    }
}
