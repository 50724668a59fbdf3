/*
 * Request to the talkevaluate endpoint that sends a talk id, a type and an evaluate value as the
 * id, type and evaluate parameters. parseResponse returns the response JSONObject as it is, which
 * is why the callback is typed to JSONObject. The three values are also logged each time getParams
 * builds the map.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通话满意度评价
 */
public class TalkEvaluateRequest  extends BaseRequest {
    private String talkId;
    private String type;
    private String evaluate;
    /**
     * The id argument is stored as talkId and sent under the plain key id.
     */
    public TalkEvaluateRequest(String id,String type,String evaluate,RequestCallback<JSONObject> callback){
        super(ApiConfig.buildUrl("talkevaluate"),callback);
        this.talkId = id;
        this.type = type;
        this.evaluate = evaluate;
    }

    @Override
    public Object parseResponse(JSONObject data) throws Exception {
        return parseJson(data);
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id",talkId);
        params.put("type",type);
        params.put("evaluate",evaluate);
        AppLog.log("wll","id====="+talkId+";;type====="+type+";;evaluate====="+evaluate);
        return params;
    }

    /**
     * Passes the response through without copying or checking it.
     */
    public JSONObject parseJson(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }
}
