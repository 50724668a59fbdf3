/*
 * Requests the identity authentication record for one uid and maps the full response to an
 * IdAuthBean. getParams sends uid as the only form field. parseResponse passes the JSON to
 * parseData, which serializes it and lets Gson fill the bean through IdAuthTypeToken.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.function.mine.bean.IdAuthBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IdAuthRequest extends BaseRequest {
    private String uid;

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseData(jsonObject);
    }


    public IdAuthRequest(String url, String uid, RequestCallback<IdAuthBean> callback) {
        super(url, callback);
        this.uid = uid;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", this.uid);
        return params;
    }

    public IdAuthBean parseData(JSONObject jsonObject) throws Exception {
        Gson gson = new Gson();
        String info = jsonObject.toString();
        // JSON keys without a matching IdAuthBean field are ignored by Gson.
        return gson.fromJson(info, new IdAuthTypeToken(this).getType());
    }
}
