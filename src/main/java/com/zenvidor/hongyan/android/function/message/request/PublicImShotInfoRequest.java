/*
 * Sends a list of ids to the publicimshotinfo endpoint and passes the reply JSONObject through
 * unchanged for the caller to read.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息频道<br>
 *
 */
public class PublicImShotInfoRequest extends BaseRequest<JSONObject> {

    private List<String> ids;

    public PublicImShotInfoRequest(List<String> ids, RequestCallback<JSONObject> callback) {
        super(ApiConfig.buildUrl("publicimshotinfo"), callback);
        this.ids = ids;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        // Ids become indexed fields ids[0], ids[1], and so on in list order; an empty list sends
        // no fields.
        for (int i = 0; i < ids.size(); i++) {
            param.put("ids[" + i + "]", ids.get(i));
        }
        return param;
    }

    @Override
    public JSONObject parseResponse(JSONObject jsonObject) throws Exception {
        return parseResult(jsonObject);
    }

    public JSONObject parseResult(JSONObject jsonObject) throws Exception {
        // The same JSONObject instance is returned, with no field checks.
        return jsonObject;
    }
}
