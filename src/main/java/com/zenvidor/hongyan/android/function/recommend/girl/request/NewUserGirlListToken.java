package com.zenvidor.hongyan.android.function.recommend.girl.request;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.NewUserRecommendGirlBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclass captures List<NewUserRecommendGirlBean> so Gson knows the element type despite erasure.
 */
class NewUserGirlListToken extends TypeToken<List<NewUserRecommendGirlBean>> {
}
