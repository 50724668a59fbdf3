/*
 * A TypeToken subclass whose generic superclass lets Gson recover the List<StarBeautyActListBean>
 * type at runtime for StarBeautyActListRequest.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty.request;

import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyActListBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class StarBeautyActListTypeToken extends TypeToken<List<StarBeautyActListBean>> {
    final StarBeautyActListRequest request;
    StarBeautyActListTypeToken(StarBeautyActListRequest request){
        super();
        this.request=request;
    }
}
