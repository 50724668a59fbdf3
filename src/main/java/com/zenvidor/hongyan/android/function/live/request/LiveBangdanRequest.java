/*
 * Requests per-key contribution lists for one live and beauty_uid from livebangdan, with fixed
 * want[0] and gongxian_size fields. The reply is scanned for each key in ContributeBean.KEYS, and
 * Gson parses each key that is present into a list.
 */
package com.zenvidor.hongyan.android.function.live.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.live.bean.ContributeBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBangdanRequest extends BaseRequest {
    private int liveId;
    private String beautyUid;

    public LiveBangdanRequest(int liveId, String beautyUid, RequestCallback<Map<String, List<ContributeBean>>> callback) {
        super(ApiConfig.buildUrl("livebangdan"), callback);
        this.liveId = liveId;
        this.beautyUid = beautyUid;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("live_id", Integer.toString(liveId));
        params.put("beauty_uid", beautyUid);
        // These two values are fixed; callers cannot change them.
        params.put("want[0]", "1");
        params.put("gongxian_size", "10");
        return params;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseContributions(jsonObject);
    }

    public Map<String, List<ContributeBean>> parseContributions(JSONObject jsonObject) throws JSONException {
        Map<String, List<ContributeBean>> contributions = new HashMap<>();
        for (int i = 0; i < ContributeBean.KEYS.length; i++) {
            String key = ContributeBean.KEYS[i];
            // Keys absent from the reply are left out of the map, so callers get null from get for
            // them rather than an empty list.
            if (jsonObject.has(key)) {
                Gson gson = new Gson();
                // optString returns an array value as its JSON text, which Gson then parses into
                // beans.
                String contributionKey = jsonObject.optString(key);
                List<ContributeBean> value = gson.fromJson(contributionKey, new ContributeListTypeToken().getType());
                contributions.put(key, value);
            }
        }
        return contributions;
    }
}
