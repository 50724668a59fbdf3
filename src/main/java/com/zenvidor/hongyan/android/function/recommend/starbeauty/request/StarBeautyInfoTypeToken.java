/*
 * A TypeToken subclass that supplies the StarBeautyInfoBean type to Gson when
 * StarBeautyInfoRequest parses its response.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty.request;

import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyInfoBean;
import com.google.gson.reflect.TypeToken;

class StarBeautyInfoTypeToken extends TypeToken<StarBeautyInfoBean> {
    final StarBeautyInfoRequest request;
    StarBeautyInfoTypeToken(StarBeautyInfoRequest request){
        super();
        this.request=request;
    }
}
