/*
 * Requests the "sayhellobeautys" list and decodes the response's 'list' array into
 * NewUserRecommendGirlBean items with Gson. getParams supplies no parameters, and parseResponse
 * delegates to parseGirls.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.NewUserRecommendGirlBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SayHelloGirlRequest extends BaseRequest {

    public SayHelloGirlRequest(RequestCallback<List<NewUserRecommendGirlBean>> requestCallback) {
        super(ApiConfig.buildUrl("sayhellobeautys"), requestCallback);
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseGirls(jsonObject);
    }

    @Override
    public Map<String, String> getParams() {
        // Null tells BaseRequest there are no query parameters for this call.
        return null;
    }

    public List<NewUserRecommendGirlBean> parseGirls(JSONObject jsonObject) throws Exception {
        List<NewUserRecommendGirlBean> girls = null;
        // Without a 'list' key the result is null rather than an empty list, so callers must
        // handle null.
        if (jsonObject.has("list")) {
            String listJson = jsonObject.getString("list");
            girls = new Gson().fromJson(listJson, new NewUserGirlListToken().getType());
        }
        return girls;
    }
}
