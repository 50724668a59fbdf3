/*
 * Sends a list of type values to the collectiontalktimes endpoint, whose URL comes from
 * buildBetaUrl rather than buildUrl; the reply body is not parsed and yields null.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息频道<br>
 *
 */
public class CollectionTalkTimesRequest extends BaseRequest<String> {

    private List<String> types;

    public CollectionTalkTimesRequest(List<String> types, RequestCallback<String> callback) {
        super(ApiConfig.buildBetaUrl("collectiontalktimes"), callback);
        this.types = types;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        // Each entry becomes an indexed field in list order, e.g. ["a","b"] gives type[0]=a and
        // type[1]=b; an empty list sends no fields and a null list throws NullPointerException.
        for (int i=0;i<types.size();i++){
            param.put("type["+i+"]",types.get(i));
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
