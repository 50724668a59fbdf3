/*
 * Loads the info for one live and beauty_uid from common_living_beauty_info, sending both as form
 * fields. The whole reply object is turned back into text and read by Gson into a LiveGirlBean.
 */
package com.zenvidor.hongyan.android.function.live.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.live.bean.LiveGirlBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBeautyInfoRequest extends BaseRequest {
    private int liveId;
    private String beautyUid;

    public LiveBeautyInfoRequest(int liveId, String beautyUid, RequestCallback<LiveGirlBean> callback) {
        super(ApiConfig.buildUrl("common_living_beauty_info"), callback);
        this.liveId = liveId;
        this.beautyUid = beautyUid;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("live_id", Integer.toString(liveId));
        params.put("beauty_uid", beautyUid);
        return params;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseLiveGirl(jsonObject);
    }

    public LiveGirlBean parseLiveGirl(JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        // Gson fills only fields whose names match top-level keys; unmatched keys are ignored and
        // unmatched fields keep their defaults.
        return gson.fromJson(jsonObject.toString(), LiveGirlBean.class);
    }
}
