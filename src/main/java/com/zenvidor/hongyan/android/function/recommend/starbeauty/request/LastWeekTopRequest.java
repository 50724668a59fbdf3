/*
 * Requests last week's top list. The URL is built from an endpoint name through ApiConfig, no
 * parameters are sent, and the response object is converted with Gson into a StartBeautyTopBean
 * for the supplied callback.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StartBeautyTopBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class LastWeekTopRequest extends BaseRequest {
    @Override
    public Object parseResponse(JSONObject json) throws Exception {
        return parseTop(json);
    }

    public LastWeekTopRequest(RequestCallback<StartBeautyTopBean> callback) {
        super(ApiConfig.buildUrl("last_week_star_beauty_top"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public StartBeautyTopBean parseTop(JSONObject json) throws Exception {
        // Both a null object and an empty JSON object yield null, rather than a bean whose fields
        // are all unset.
        if (json == null || json.toString().equals("{}")) {
            return null;
        }
        return new Gson().fromJson(json.toString(), StartBeautyTopBean.class);
    }


}
