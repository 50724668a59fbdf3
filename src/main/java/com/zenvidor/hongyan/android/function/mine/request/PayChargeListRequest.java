/*
 * Fetches a list without sending parameters and turns the response's "paycharge" array into
 * PayChargeBean objects through Gson. PayChargeTypeToken supplies the generic List type.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.function.mine.bean.PayChargeBean;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;

/**
 * 充值列表
 */
public class PayChargeListRequest extends BaseRequest {

    /**
     * constructor
     *
     * @param url      请求地址
     * @param callback 请求返回回调
     */
    public PayChargeListRequest(String url, RequestCallback callback) {
        super(url, callback);
    }

    @Override
    public Map<String, String> getParams() {
        // There are no parameters, so null is returned instead of a map.
        return null;
    }

    @Override
    public List<PayChargeBean> parseResponse(JSONObject jsonObj) throws Exception {
        // optJSONArray returns null when "paycharge" is missing or is not an array, and toString
        // on that null then throws out through the declared Exception.
        return new Gson().fromJson(
                jsonObj.optJSONArray("paycharge").toString(),
                new PayChargeTypeToken(this).getType());
    }
}
