/*
 * Asks the playvideo endpoint for a video's play address. The video id is sent as the p_id
 * parameter, and the play_url string from the response is passed to the callback.
 */
package com.zenvidor.hongyan.android.function.recommend.video.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoPlayRequest extends BaseRequest{
    private int videoId;

    @Override
    public Object parseResponse(JSONObject json) throws Exception {
        return parsePlayUrl(json);
    }

    public VideoPlayRequest(int videoId, RequestCallback<String> callback){
        super(ApiConfig.buildUrl("playvideo"), callback);
        this.videoId = videoId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("p_id", String.valueOf(videoId));
        return params;
    }

    public String parsePlayUrl(JSONObject json){
        // optString does not throw when play_url is missing, so a response without it still
        // reaches the callback.
        return json.optString("play_url");
    }
}
