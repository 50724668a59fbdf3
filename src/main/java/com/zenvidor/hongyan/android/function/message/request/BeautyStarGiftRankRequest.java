/*
 * Requests the gift ranking for one beauty user id and maps the reply into a
 * BeautyStarGiftRankBean. The constructor fixes the endpoint and stores the id, getParams sends it
 * as the single beauty_uid field, and parseResponse hands the reply JSON to parseGiftRank.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.message.bean.BeautyStarGiftRankBean;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BeautyStarGiftRankRequest extends BaseRequest<BeautyStarGiftRankBean> {
    private String beautyUid;

    public BeautyStarGiftRankRequest(String beautyUid, RequestCallback callback) {
        super(ApiConfig.buildUrl("beauty_start_beauty_star_gift_rank"), callback);
        this.beautyUid = beautyUid;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        param.put("beauty_uid", beautyUid);
        return param;
    }

    @Override
    public BeautyStarGiftRankBean parseResponse(JSONObject jsonObject) throws Exception {
        return parseGiftRank(jsonObject);
    }

    public BeautyStarGiftRankBean parseGiftRank(JSONObject giftRank) throws Exception {
        AppLog.log("BeautyStarGiftRankRequest", "jsonObject==========" + giftRank);
        // The reply is logged, turned into a string by JsonUtils and then bound by Gson using the
        // Type captured in BeautyStarGiftRankTypeToken.
        return new Gson().fromJson(JsonUtils.toJsonString(giftRank),
                new BeautyStarGiftRankTypeToken().getType());
    }
}
