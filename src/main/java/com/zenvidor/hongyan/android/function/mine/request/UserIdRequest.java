/*
 * Sends one integer id as the "id" parameter and passes the response JSONObject unchanged to the
 * callback.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserIdRequest extends BaseRequest {


    // tag
    private final String tag = getClass().getSimpleName();

    private int id;


    /**
     * constructor
     *
     * @param callback 请求返回回调
     */
    public UserIdRequest(String url, int id, RequestCallback<JSONObject> callback) {
        super(url, callback);
        this.id = id;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The int is turned into its decimal text with the sign kept, so 42 is sent as "42" and -1
        // as "-1".
        params.put("id", String.valueOf(id));
        return params;
    }

    @Override
    public JSONObject parseResponse(JSONObject jsonObj) throws Exception {
        return jsonObj;
    }
}
