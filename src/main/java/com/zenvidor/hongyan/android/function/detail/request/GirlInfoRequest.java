/*
 * Fetches profile info for one beauty uid, maps the whole response onto a GirlBean with Gson,
 * stores it in GirlDetailManager and posts a DetailEvent of type 1. On failure it posts the same
 * type marked failed. That failure event also carries the error's message in content and its code
 * in code, which the other detail requests here leave unset.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GirlInfoRequest extends ApiRequest {

    private String beautyUid;
    private GirlDetailManager manager;

    public GirlInfoRequest(String beautyUid) {
        super(ApiConfig.buildUrl("beautyspacebeautyinfo"));
        this.beautyUid = beautyUid;
        manager = GirlDetailManager.getInstance();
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
        // The whole response object, not a sub-field, is the source for GirlBean.
        GirlBean girlBean = new Gson().fromJson(jsonObject.toString(), GirlBean.class);
        // setGirlBean ignores null, so a null result leaves any earlier GirlBean in place.
        manager.setGirlBean(girlBean);
        DetailEvent event = new DetailEvent();
        event.failed = false;
        event.type = 1;
        sfApplication.postEvent(event);
    }

    @Override
    public void handleError(RequestError error) {
        DetailEvent event = new DetailEvent();
        event.failed = true;
        event.type = 1;
        event.content = error.getMessage();
        event.code = error.getCode();
        sfApplication.postEvent(event);
    }

}
