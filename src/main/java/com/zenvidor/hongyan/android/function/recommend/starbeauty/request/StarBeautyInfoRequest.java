/*
 * Requests the short star info. It is built from an endpoint name through ApiConfig with no
 * parameters, and the whole response object is parsed by Gson into a StarBeautyInfoBean through a
 * TypeToken subclass.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyInfoBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class StarBeautyInfoRequest extends BaseRequest {
    @Override
    public Object parseResponse(JSONObject json) throws Exception {
        return parseInfo(json);
    }

    public StarBeautyInfoRequest(RequestCallback<StarBeautyInfoBean> callback) {
        super(ApiConfig.buildUrl("star_beauty_short_info"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public StarBeautyInfoBean parseInfo(JSONObject json) throws Exception {
        // Only null is filtered here. An empty JSON object still parses, into a bean whose fields
        // are unset, unlike the top request.
        if (json == null ) {
            return null;
        }
        return new Gson().fromJson(json.toString(),new StarBeautyInfoTypeToken(this).getType());
    }
}
