/*
 * Fetches IM user info for one user id and binds it to UserStatus: getParams sends u_id, and
 * parseUserStatus turns the reply into a string with JsonUtils before Gson binds it.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.message.bean.UserStatus;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息<br>
 *
 */
public class UserStatusRequest extends BaseRequest<UserStatus> {

    private String uId;


    public UserStatusRequest(String uId, RequestCallback callback) {
        super(ApiConfig.buildUrl("common_im_u_info"), callback);
        this.uId = uId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        param.put("u_id", uId);
        return param;
    }

    @Override
    public UserStatus parseResponse(JSONObject jsonObject) throws Exception {
        return parseUserStatus(jsonObject);
    }

    public UserStatus parseUserStatus(JSONObject jsonObj) throws Exception {
        String objStr = JsonUtils.toJsonString(jsonObj);
        // The Type comes from UserStatusTypeToken, a TypeToken subclass, so Gson receives the full
        // declared type instead of a raw class.
        return new Gson().fromJson(objStr, new UserStatusTypeToken().getType());
    }
}
