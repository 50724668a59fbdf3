/*
 * Queries the common_if_attend endpoint with two user ids and discards the reply, returning null
 * from parsing.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息频道<br>
 *
 */
public class CommonIfAttendRequest extends BaseRequest<String> {

    private String attendUId;
    private String uId;

    /**
     * attendUId is sent as attend_u_id and uId as u_id; swapping the two arguments swaps the
     * fields, since both are plain Strings and nothing checks their order.
     */
    public CommonIfAttendRequest(String attendUId, String uId, RequestCallback<String> callback) {
        super(ApiConfig.buildUrl("common_if_attend"), callback);
        this.attendUId = attendUId;
        this.uId = uId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        param.put("attend_u_id",attendUId);
        param.put("u_id",uId);
        return param;
    }

    @Override
    public String parseResponse(JSONObject jsonObject) throws Exception {
        return parseResult(jsonObject);
    }

    public String parseResult(JSONObject jsonObj) throws Exception {
        return null;
    }
}
