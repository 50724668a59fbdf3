/*
 * Reads the huihe count for one user id: getParams sends the id as u_id and parseHuiHeNum pulls a
 * single integer from the reply.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息<br>
 */
public class HuiHeNumRequest extends BaseRequest<Integer> {

    private String uId;

    public HuiHeNumRequest(String uId, RequestCallback callback) {
        super(ApiConfig.buildUrl("talk_huihe_num"), callback);
        this.uId = uId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        param.put("u_id", uId);
        return param;
    }

    @Override
    public Integer parseResponse(JSONObject jsonObject) throws Exception {
        return parseHuiHeNum(jsonObject);
    }

    public Integer parseHuiHeNum(JSONObject jsonObject) throws Exception {
        AppLog.log("HuiHeNumRequest", "jsonObject======" + jsonObject);
        // getInt throws JSONException when huihe is absent or not numeric, so a reply without it
        // fails parsing instead of yielding a default.
        return jsonObject.getInt("huihe");
    }
}
