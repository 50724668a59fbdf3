/*
 * Requests beautylivestatus for one beauty uid and posts the answer as a DetailPayload. On
 * success, flag is false, with topic in text, person_num in index and live_id in subtitle. On
 * failure, flag is true and title holds the first error's message. Nothing is stored in
 * GirlDetailManager, and LiveStatusTimerTask repeats this request on each tick.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.detail.bean.DetailPayload;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStatusRequest extends ApiRequest {

    private String beautyUid;

    public LiveStatusRequest(String beautyUid) {
        super(ApiConfig.buildUrl("beautylivestatus"));
        this.beautyUid = beautyUid;
    }

    @Override
    public void putParams(JSONObject jsonObject) {
        try {
            jsonObject.put("beauty_uid", beautyUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        DetailPayload payload = new DetailPayload();
        payload.flag = false;
        payload.text = jsonObject.optString("topic");
        // person_num becomes 0 when missing, as optInt defaults.
        payload.index = jsonObject.optInt("person_num");
        payload.subtitle = jsonObject.optString("live_id");
        sfApplication.postEvent(payload);
    }

    @Override
    public void handleError(RequestError error) {
        DetailPayload payload = new DetailPayload();
        payload.flag = true;
        // Assumes the error carries at least one entry in getErrors().
        payload.title =  error.getErrors().get(0).getMessage();
        sfApplication.postEvent(payload);
    }

}
