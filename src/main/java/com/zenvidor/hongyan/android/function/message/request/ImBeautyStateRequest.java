/*
 * Fetches the voice and video call state of one beauty user id and copies it field by field into
 * an ImBeautyCallStatusBean.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.message.bean.ImBeautyCallStatusBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImBeautyStateRequest extends BaseRequest<ImBeautyCallStatusBean> {
    private String beautyUid;

    public ImBeautyStateRequest(String beautyUid, RequestCallback callback) {
        super(ApiConfig.buildUrl("imbeautystate_v2"), callback);
        this.beautyUid = beautyUid;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        param.put("beauty_uid", beautyUid);
        return param;
    }

    @Override
    public ImBeautyCallStatusBean parseResponse(JSONObject jsonObject) throws Exception {
        return parseBeautyCallStatus(jsonObject);
    }

    public ImBeautyCallStatusBean parseBeautyCallStatus(JSONObject object) throws Exception {
        ImBeautyCallStatusBean data = new ImBeautyCallStatusBean();
        // optInt yields 0 for any missing or non-numeric flag, so absent fields read as 0 rather
        // than failing.
        data.setCan_voice(object.optInt("can_voice"));
        data.setCan_video(object.optInt("can_video"));
        data.setLiving_status(object.optInt("living_status"));
        data.setBeauty_status(object.optInt("beauty_status"));
        data.setSvip(object.optInt("svip"));
        // connect_percent is required: getJSONObject throws JSONException without it, while a
        // missing voice or video inside it becomes NaN through optDouble.
        JSONObject percentObj = object.getJSONObject("connect_percent");
        data.setVoice(percentObj.optDouble("voice"));
        data.setVideo(percentObj.optDouble("video"));
        return data;
    }
}
