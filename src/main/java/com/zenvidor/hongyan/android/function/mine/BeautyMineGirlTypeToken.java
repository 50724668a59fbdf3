/*
 * Gives Gson the GirlBean type, taken from the generic parameter of this subclass.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.google.gson.reflect.TypeToken;

class BeautyMineGirlTypeToken extends TypeToken<GirlBean> {


    final BeautyMineFragment fragment;

    BeautyMineGirlTypeToken(BeautyMineFragment fragment) {

        this.fragment = fragment;
    }
}
