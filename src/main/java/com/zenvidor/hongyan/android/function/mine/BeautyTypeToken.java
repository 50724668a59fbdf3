/*
 * Gson type token for a single BeautyBean, used by BeautyListLoader.parseResponse; the stored
 * owner is never read here.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.zenvidor.hongyan.android.function.mine.bean.BeautyBean;
import com.google.gson.reflect.TypeToken;

class BeautyTypeToken extends TypeToken<BeautyBean> {
    final BeautyListLoader owner;

    BeautyTypeToken(BeautyListLoader beautyListLoader) {
        this.owner = beautyListLoader;
    }
}
