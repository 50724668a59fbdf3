/*
 * Request to the imbeautystate endpoint that sends one beauty_uid. parseResponse turns the
 * response JSON into text with JsonUtils, and Gson maps it onto ImBeautyStatusBean using
 * ImBeautyStatusTypeToken. That bean becomes the request's parsed result.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.message.bean.ImBeautyStatusBean;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImBeautyStatusRequest extends BaseRequest{
    private String beautyUid;
    /**
     * The callback is a raw RequestCallback, so the ImBeautyStatusBean result type is not checked
     * at compile time.
     */
    public ImBeautyStatusRequest(String beautyUid,RequestCallback callback){
        super(ApiConfig.buildUrl("imbeautystate"),callback);
        this.beautyUid=beautyUid;
    }

    @Override
    public Object parseResponse(JSONObject data) throws Exception {
        return parseStatus(data);
    }

    /**
     * Unlike the other parse methods, this one declares no checked exception; Gson's unchecked
     * exceptions still pass to the caller.
     */
    public ImBeautyStatusBean parseStatus(JSONObject data) {
        Gson gson = new Gson();
        return gson.fromJson(JsonUtils.toJsonString(data), new ImBeautyStatusTypeToken(this).getType());
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("beauty_uid", beautyUid);
        return params;
    }
}
