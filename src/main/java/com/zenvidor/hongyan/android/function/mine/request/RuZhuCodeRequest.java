/*
 * Sends one mobile number to the fixed "beauty/ruzhutoken" address that ApiConfig.buildUrl builds,
 * and returns the response's "scalar" string to the callback.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RuZhuCodeRequest extends BaseRequest {


    private String mobile;

    public RuZhuCodeRequest(String mobile, RequestCallback callback) {
        super(ApiConfig.buildUrl("beauty/ruzhutoken"), callback);
        this.mobile = mobile;
    }


    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("mobile", mobile);


        return params;
    }


    /**
     * Only a fixed marker is logged, not the response. optString gives "" when "scalar" is absent.
     */
    @Override
    public String parseResponse(JSONObject scalarJsonObj) throws Exception {
        AppLog.log("GetRuZhuCodeRequest", "========jsonObject=======");

        return scalarJsonObj.optString("scalar");
    }
}
