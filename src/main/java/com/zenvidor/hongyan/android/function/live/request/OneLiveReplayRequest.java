/*
 * Loads one live's replay data. It sends the live id as id to onelivereplay and has Gson read the
 * live_info object of the reply into a LiveBean.
 */
package com.zenvidor.hongyan.android.function.live.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLiveReplayRequest extends BaseRequest {
    private int liveId;

    public OneLiveReplayRequest(int liveId, RequestCallback<LiveBean> callback) {
        super(ApiConfig.buildUrl("onelivereplay"), callback);
        this.liveId = liveId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(liveId));
        return params;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseLiveBean(jsonObject);
    }

    public LiveBean parseLiveBean(JSONObject jsonObject) throws JSONException {

        Gson gson = new Gson();
        // getString throws JSONException when live_info is absent, so no bean is produced; an
        // object value comes back as its JSON text for Gson.
        String trType = jsonObject.getString("live_info");
        return gson.fromJson(trType, LiveBean.class);
    }
}
