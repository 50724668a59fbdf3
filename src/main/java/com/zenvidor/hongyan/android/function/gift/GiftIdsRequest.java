/*
 * Fetches the gift ids offered in one scene from the sendgiftlist_v2 endpoint, sending the scene
 * as its only parameter. Before parsing, parseGiftIds writes a non-empty gift_ids string into
 * GiftManager's preferences under that scene's key, which is the same key GiftManager.loadCache
 * reads on the next start.
 */
package com.zenvidor.hongyan.android.function.gift;

import android.text.TextUtils;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GiftIdsRequest extends BaseRequest<int[]> {
    private int scene; // 0:直播间送礼 1:IM送礼

    @Override
    public int[] parseResponse(JSONObject response) throws Exception {
        return parseGiftIds(response);
    }

    public GiftIdsRequest(int scene, RequestCallback<int[]> requestCallback) {
        super(ApiConfig.buildUrl("sendgiftlist_v2"), requestCallback);
        this.scene = scene;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("scene", Integer.toString(scene));
        return params;
    }

    /**
     * Scenes other than 0 and 1 are parsed but not cached. A missing gift_ids reaches Gson as an
     * empty string, so the result is null rather than an array.
     */
    public int[] parseGiftIds(JSONObject response) throws Exception {
        String list = response.optString("gift_ids");
        if (!TextUtils.isEmpty(list)) {
            if (scene == 0) {
                GiftManager.getInstance().saveCacheValue("gift_send_list_LIVE", list);
            } else if (scene == 1) {
                GiftManager.getInstance().saveCacheValue("gift_send_list_im", list);
            }
        }
        return new Gson().fromJson(list, new GiftIdsRequestTypeToken(this).getType());
    }
}
