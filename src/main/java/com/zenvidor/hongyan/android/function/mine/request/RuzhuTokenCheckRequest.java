/*
 * Checks a mobile number and token pair against the beauty/checkruzhutoken endpoint, sending both
 * as form fields. parseResponse delegates to parseData, which reads nothing from the reply and
 * always returns null, so the callback receives null as its result.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RuzhuTokenCheckRequest extends BaseRequest {
    private String mobile;
    private String token;



    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseData(jsonObject);
    }


    /**
     * The url is fixed, so only mobile and token vary per request.
     */
    public RuzhuTokenCheckRequest(String mobile, String token, RequestCallback<String> callback) {
        super(ApiConfig.buildUrl("beauty/checkruzhutoken"), callback);
        this.mobile = mobile;
        this.token = token;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("mobile", this.mobile);
        params.put("token", this.token);
        return params;
    }

    public String parseData(JSONObject jsonObject) throws Exception {

        return null;
    }
}
