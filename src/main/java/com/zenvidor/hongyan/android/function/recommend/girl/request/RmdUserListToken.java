package com.zenvidor.hongyan.android.function.recommend.girl.request;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.RmdUserBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclass captures List<RmdUserBean> so Gson knows the element type despite erasure.
 */
class RmdUserListToken extends TypeToken<List<RmdUserBean>> {
}
