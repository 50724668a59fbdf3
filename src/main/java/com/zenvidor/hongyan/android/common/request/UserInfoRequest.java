/*
 * Sends one uid to the common_user_info endpoint and hands the callback only the reply's u_ext
 * member, as an ExtInfo.
 */
package com.zenvidor.hongyan.android.common.request;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.common.ExtInfo;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 取一个用户的扩展信息（边框、微灯）
 */
public class UserInfoRequest extends BaseRequest<ExtInfo> {
    private String uid;

    public UserInfoRequest(String uid, RequestCallback<ExtInfo> callback) {
        super(ApiConfig.buildUrl("common_user_info"), callback);
        this.uid = uid;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        return params;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        JSONObject ext = jsonObject.optJSONObject("u_ext");
        // A missing or non-object u_ext gives null from optJSONObject, so the callback can receive
        // null instead of a parse failure.
        return ext == null ? null : new Gson().fromJson(ext.toString(), ExtInfo.class);
    }
}
