/*
 * Fetches the same "usergold" URL with no parameters and posts the outcome as a type 10
 * DetailEvent through the application.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

/**
 * 获取用户金币
 */
public class UserGoldRequest extends ApiRequest {

    public UserGoldRequest() {
        super(ApiConfig.buildUrl("usergold"));
    }

    @Override
    public void putParams(JSONObject requestObject) {

    }

    @Override
    public void onSuccess(JSONObject retObject) {
        // The gold value travels as a string in content; optString never returns null, so content
        // is set even when "gold" is missing.
        final DetailEvent e = new DetailEvent();
        e.failed = false;
        e.type = 10;
        e.content = retObject.optString("gold");
        sfApplication.postEvent(e);
    }

    @Override
    public void handleError(RequestError error) {
        // The failure event carries no content or message, so listeners only learn that the
        // request failed.
        final DetailEvent e = new DetailEvent();
        e.failed = true;
        e.type = 10;
        sfApplication.postEvent(e);
    }
}
