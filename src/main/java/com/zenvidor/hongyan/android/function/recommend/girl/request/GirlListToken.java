package com.zenvidor.hongyan.android.function.recommend.girl.request;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclass captures List<GirlBean> so Gson knows the element type despite erasure.
 */
class GirlListToken extends TypeToken<List<GirlBean>> {
}
