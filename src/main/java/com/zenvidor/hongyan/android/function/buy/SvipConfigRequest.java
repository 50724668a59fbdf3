/*
 * Fetches the SVIP configuration from the svip_config endpoint without parameters. Gson turns the
 * JSON reply into a VIPConfigBean, with VipConfigTypeToken giving the target type, and the bean
 * goes to the constructor's callback.
 */
package com.zenvidor.hongyan.android.function.buy;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class SvipConfigRequest extends BaseRequest {
    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseConfig(jsonObject);
    }

    public SvipConfigRequest(RequestCallback<VIPConfigBean> callback) {
        super(ApiConfig.buildUrl("svip_config"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public VIPConfigBean parseConfig(JSONObject jsonObject) throws Exception {
        Gson gson = new Gson();
        // The JSON object is turned back into text because Gson parses it from a string here.
        return (VIPConfigBean) gson.fromJson(jsonObject.toString(), new VipConfigTypeToken(this).getType());
    }
}
