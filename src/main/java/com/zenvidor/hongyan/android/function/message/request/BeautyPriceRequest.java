/*
 * Request for the price data of one user id and a type, sent as the beauty_uid and type
 * parameters. Unlike the other requests here, the caller supplies the URL. parseResponse passes
 * the response JSON, as a string, to Gson. Gson then fills a BeautyPriceInfoBean through
 * BeautyPriceTypeToken.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BeautyPriceRequest extends BaseRequest {
    private String beautyUid;//女神的id
    private String type;

    /**
     * The URL comes from the caller, so the same class can serve whichever endpoint is passed in.
     */
    public BeautyPriceRequest(String url, String type, String beautyUid, RequestCallback<BeautyPriceInfoBean> callback) {
        super(url, callback);
        this.type = type;
        this.beautyUid = beautyUid;
    }

    @Override
    public Object parseResponse(JSONObject data) throws Exception {
        return parseBean(data);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("beauty_uid", beautyUid);
        params.put("type", type);
        return params;
    }

    /**
     * Converts the JSONObject to text with JsonUtils and lets Gson map it onto the bean type taken
     * from the token; Gson exceptions reach the caller through throws Exception.
     */
    public BeautyPriceInfoBean parseBean(JSONObject jsonObject) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(JsonUtils.toJsonString(jsonObject),new BeautyPriceTypeToken(this).getType());
    }
}
