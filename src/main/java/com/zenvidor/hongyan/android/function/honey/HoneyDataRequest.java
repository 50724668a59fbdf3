/*
 * Builds the "qinmi_info" request for one user id and turns the JSON reply into a HoneyBean. The
 * base request is given the URL and callback, asks getParams for the query and parseResult for the
 * typed result.
 */
package com.zenvidor.hongyan.android.function.honey;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HoneyDataRequest extends BaseRequest{
    private String uid;

    public HoneyDataRequest(String uid, BaseRequest.RequestCallback callback) {
        super(ApiConfig.buildUrl("qinmi_info"),callback);
        this.uid=uid;
    }

    @Override
    public Map<String, String> getParams() {
        // The single parameter is keyed "u_id"; a null uid is put in as null.
        Map<String,String> params = new HashMap<>();
        params.put("u_id", uid);
        return params;
    }

    /**
     * Delegates so that the typed parseResponse can be called directly.
     */
    public Object parseResult(JSONObject jsonObject) throws Exception {
        return parseResponse(jsonObject);
    }

    public HoneyBean parseResponse(JSONObject jsonObject) throws Exception{
        AppLog.debug("HoneyDataRequest", "jsonObject========" + jsonObject);
        // Gson maps the whole object onto HoneyBean. Missing fields keep their Java defaults, and
        // extra fields are ignored.
        return new Gson().fromJson(jsonObject.toString(), HoneyBean.class);
    }
}
