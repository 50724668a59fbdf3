/*
 * Fetches the qinmi level data for one user id and binds the reply to CommonQinmiLevelBean with
 * Gson. getParams sends the id as u_id, and parseResponse delegates to parseQinmiLevel.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.message.bean.CommonQinmiLevelBean;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommonQinmiLevelRequest extends BaseRequest<CommonQinmiLevelBean> {
    private String uId;

    public CommonQinmiLevelRequest(String uId, RequestCallback callback) {
        super(ApiConfig.buildUrl("common_qinmilevel"), callback);
        this.uId = uId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        param.put("u_id", uId);
        return param;
    }

    @Override
    public CommonQinmiLevelBean parseResponse(JSONObject jsonObject) throws Exception {
        return parseQinmiLevel(jsonObject);
    }

    public CommonQinmiLevelBean parseQinmiLevel(JSONObject object) throws Exception {
        AppLog.log("CommonQinmiLevelRequest", "jsonObject=======" + object.toString());
        // Unlike the TypeToken-based requests in this package, this binds with the class literal
        // and the JSONObject's own toString, with no JsonUtils step; a null reply object makes the
        // log line above throw NullPointerException.
        return new Gson().fromJson(object.toString(), CommonQinmiLevelBean.class);
    }
}
