/*
 * Sends the purchase of one SVIP plan to the buyvip_v2 endpoint, with the plan's index as
 * month_type, and hands the reply JSON to the callback unchanged.
 */
package com.zenvidor.hongyan.android.function.buy;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VipBuyRequest extends BaseRequest {
    /**
     * Holds the plan index that GoldCheckCallback passes from VipConfig.getIndex(), not a month
     * count.
     */
    private int month;

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseResult(jsonObject);
    }

    public VipBuyRequest(int monthType, RequestCallback<JSONObject> callback) {
        super(ApiConfig.buildUrl("buyvip_v2"), callback);
        this.month = monthType;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // The index is sent as a decimal string, so plan index 2 goes out as month_type=2.
        params.put("month_type", String.valueOf(this.month));
        return params;
    }

    public JSONObject parseResult(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }
}
