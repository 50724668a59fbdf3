/*
 * Fetches the top gift senders for one video. The constructor fixes the endpoint and the video id.
 * start runs the base request, which calls getParams to build the query and parseResponse to turn
 * the reply into a List of TopGiftUser for the callback.
 */
package com.zenvidor.hongyan.android.function.recommend.video.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.recommend.video.bean.VideoBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The top gift senders of one feed video, from "videotopgiftuser" (id) → top_gift_user.
 */
public class GiftListRequest extends BaseRequest {
    private final int videoId;

    public GiftListRequest(int videoId, RequestCallback callback) {
        super(ApiConfig.buildUrl("videotopgiftuser"), callback);
        this.videoId = videoId;
    }

    /**
     * Only delegates to execute; building the request and delivering the result to the callback
     * happen in BaseRequest.
     */
    public void start() {
        execute();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(videoId));
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) throws Exception {
        // getJSONArray throws when the key is missing or is not an array, so such a reply makes
        // parseResponse throw rather than return an empty list. The anonymous TypeToken keeps the
        // element type, so Gson builds TopGiftUser objects rather than maps.
        return new Gson().fromJson(json.getJSONArray("top_gift_user").toString(),
                new TypeToken<List<VideoBean.TopGiftUser>>() {
                }.getType());
    }
}
