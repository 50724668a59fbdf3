/*
 * Fetches the current talk status with no parameters from a URL built with buildBetaUrl and binds
 * the reply to ImBeautyTalkStatusBean through Gson.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.message.bean.ImBeautyTalkStatusBean;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

/**
 * 消息<br>
 *
 */
public class TalkStatusRequest extends BaseRequest<ImBeautyTalkStatusBean> {

    public TalkStatusRequest(RequestCallback<ImBeautyTalkStatusBean> callback) {
        super(ApiConfig.buildBetaUrl("talkstatus"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        // Null rather than a map: the request carries no form fields.
        return null;
    }

    @Override
    public ImBeautyTalkStatusBean parseResponse(JSONObject jsonObject) throws Exception {
        return parseTalkStatus(jsonObject);
    }

    public ImBeautyTalkStatusBean parseTalkStatus(JSONObject reply) throws Exception {
        // The reply is turned into a string by JsonUtils before Gson binds it with the Type from
        // TalkStatusTypeToken.
        String objStr = JsonUtils.toJsonString(reply);
        return new Gson().fromJson(objStr, new TalkStatusTypeToken().getType());
    }
}
