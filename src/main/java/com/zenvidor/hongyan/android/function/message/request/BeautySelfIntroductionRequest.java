/*
 * Request to the imbeautyselfintroduction endpoint that sends one beauty_uid. On success it stores
 * the raw result in RecommendCache under that uid, parses it into a MeiNvVideoBean and posts the
 * bean through sfApplication.postEvent. On error it posts a bean whose video is empty, so
 * listeners get an event in both cases unless Gson returns null.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.message.bean.MeiNvVideoBean;
import com.zenvidor.hongyan.android.function.recommend.cache.RecommendCache;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私聊的时候获取女神的自我介绍
 */
public class BeautySelfIntroductionRequest extends ApiRequest {
    public String beautyUid;//女神ID

    public BeautySelfIntroductionRequest(String beauty_uid) {
        super(ApiConfig.buildUrl("imbeautyselfintroduction"));
        this.beautyUid = beauty_uid;
    }

    @Override
    public void onSuccess(JSONObject result) {
        AppLog.log("wll", "getMeinvVideo=======" + result.toString());
        // The cache is written before parsing, so the raw JSON is stored even if the Gson mapping
        // fails afterwards.
        RecommendCache.getInstance().save(beautyUid, result);
        Gson gson = new Gson();
        MeiNvVideoBean meinv = gson.fromJson(JsonUtils.toJsonString(result), new MeiNvVideoTypeToken(this).getType());
        // Nothing is posted when Gson returns null.
        if (meinv != null)
            sfApplication.postEvent(meinv);
    }

    @Override
    public void handleError(RequestError errorData) {
        // Posts a placeholder bean on failure, with its video set to an empty string.
        MeiNvVideoBean meinv = new MeiNvVideoBean();
        meinv.setVideo("");
        sfApplication.postEvent(meinv);
    }

    @Override
    public void putParams(JSONObject paramsJson) {
        try {
            // Only beauty_uid is sent; a JSONException from put is printed and the request
            // continues without it.
            paramsJson.put("beauty_uid", beautyUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
