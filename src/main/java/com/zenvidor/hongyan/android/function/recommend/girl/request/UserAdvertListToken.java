/*
 * Captures List<AdvertBean.Advert> so Gson can decode the user tab's 'advert' array in
 * TabUserRequest.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.request;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.AdvertBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserAdvertListToken extends TypeToken<List<AdvertBean.Advert>> {
}
