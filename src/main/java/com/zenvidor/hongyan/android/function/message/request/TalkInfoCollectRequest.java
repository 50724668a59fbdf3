/*
 * Uploads the details of one call, read from a CallInfoBean, as eleven form fields to
 * talk_info_collect; the reply is not parsed and yields null.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.message.bean.CallInfoBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通话<br>
 */
public class TalkInfoCollectRequest extends BaseRequest<String> {

    private CallInfoBean talkInfo;


    public TalkInfoCollectRequest(CallInfoBean talkInfo, RequestCallback<String> callback) {
        super(ApiConfig.buildUrl("talk_info_collect"), callback);
        this.talkInfo = talkInfo;
    }

    @Override
    public Map<String, String> getParams() {
        // Every field is read from talkInfo each time getParams runs, and the bean is held by
        // reference, so changes made to it after construction are what get sent; a null talkInfo
        // throws NullPointerException here.
        Map<String, String> param = new HashMap<>();
        param.put("bid", talkInfo.getBid());
        param.put("to_bid", talkInfo.getToBid());
        param.put("talk_type", talkInfo.getTalkType());
        param.put("third_id", talkInfo.getThirdId());
        // start and real_start are separate fields, both taken as strings from the bean without
        // checks or formatting.
        param.put("start", talkInfo.getStart());
        param.put("real_start", talkInfo.getRealStart());
        param.put("end", talkInfo.getEnd());
        param.put("seconds", talkInfo.getSeconds());
        param.put("ring_seconds", talkInfo.getRingSeconds());
        param.put("talk_status", talkInfo.getTalkStatus());
        param.put("disconnect_status", talkInfo.getDisconnectStatus());
        return param;
    }

    @Override
    public String parseResponse(JSONObject jsonObject) throws Exception {
        return parseResult(jsonObject);
    }

    public String parseResult(JSONObject result) throws Exception {
        return null;
    }
}
