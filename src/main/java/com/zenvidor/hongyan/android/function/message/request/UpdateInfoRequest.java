/*
 * Sends one value as either can_voice or can_video to the updateinfo endpoint, whose URL comes
 * from buildBetaUrl; the reply is discarded and parsing yields null.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息频道<br>
 *
 */
public class UpdateInfoRequest extends BaseRequest<String> {

    private int mediaType;
    private String value;


    public UpdateInfoRequest(int mediaType, String value, RequestCallback<String> callback) {
        super(ApiConfig.buildBetaUrl("updateinfo"), callback);
        this.mediaType = mediaType;
        this.value = value;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        // 0：语音，其他：视频
        if (mediaType == 0) {
            param.put("can_voice", value);
        } else {
            param.put("can_video", value);
        }
        return param;
    }

    @Override
    public String parseResponse(JSONObject jsonObject) throws Exception {
        return parseResult(jsonObject);
    }

    public String parseResult(JSONObject jsonObj) throws Exception {
        return null;
    }
}
