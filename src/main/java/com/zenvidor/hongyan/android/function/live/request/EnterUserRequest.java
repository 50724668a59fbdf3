/*
 * Fetches the users who entered one live. It sends live_id, parses the headers array into beans
 * with Gson and records the have_consume flag as a side effect. isHaveConsume reflects only the
 * last parse, so read it after the response arrives.
 */
package com.zenvidor.hongyan.android.function.live.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.live.bean.EnterUserBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterUserRequest extends BaseRequest {
    private int liveId;
    private boolean haveConsume = false;

    public EnterUserRequest(int liveId, RequestCallback<List<EnterUserBean>> callback) {
        super(ApiConfig.buildUrl("userenterlive_v2"), callback);
        this.liveId = liveId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("live_id", Integer.toString(liveId));
        return params;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseEnterUsers(jsonObject);
    }

    public List<EnterUserBean> parseEnterUsers(JSONObject jsonObject) throws JSONException {
        // Only a value of 1 counts; a missing key gives optInt 0, so false.
        haveConsume = jsonObject.optInt("have_consume") == 1 ? true : false;
        Gson gson = new Gson();
        // A missing headers key throws JSONException before Gson runs.
        String enterUserListStr = jsonObject.getString("headers");
        return gson.fromJson(enterUserListStr, new EnterUserListTypeToken().getType());
    }

    public boolean isHaveConsume() {
        return haveConsume;
    }
}
