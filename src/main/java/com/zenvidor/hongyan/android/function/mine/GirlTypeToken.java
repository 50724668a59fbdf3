/*
 * Gson type token for a single UserGirlBean; it keeps the FansPresenter passed in but never reads
 * it.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.zenvidor.hongyan.android.function.common.UserGirlBean;
import com.google.gson.reflect.TypeToken;

class GirlTypeToken extends TypeToken<UserGirlBean> {
    final FansPresenter owner;

    GirlTypeToken(FansPresenter fansPresenter) {
        this.owner = fansPresenter;
    }
}
