/*
 * Asks for the live status and qinmi level of several beauty user ids at once and returns them
 * keyed by id. The same uids list drives both getParams, which sends beauty_uids[i] fields, and
 * parseLiveAndLevel, which looks each id up as a key of the reply, so the parsed ids are the
 * requested ones.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.message.bean.LiveAndLevelBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.QinmiData;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息<br>
 *
 */
public class ImBeautyMsgRequest extends BaseRequest<HashMap<String, LiveAndLevelBean>> {
    private List<String> uids;

    public ImBeautyMsgRequest(List<String> uids, RequestCallback<HashMap<String, LiveAndLevelBean>> callback) {
        super(ApiConfig.buildUrl("imbeautymsg"), callback);
        this.uids = uids;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        for (int i = 0; i < uids.size(); i++) {
            param.put("beauty_uids[" + i + "]", uids.get(i));
        }
        return param;
    }

    @Override
    public HashMap<String, LiveAndLevelBean> parseResponse(JSONObject jsonObject) throws Exception {
        return parseLiveAndLevel(jsonObject);
    }

    public HashMap<String, LiveAndLevelBean> parseLiveAndLevel(JSONObject jsonObj) throws Exception {
        HashMap<String, LiveAndLevelBean> beans = new HashMap<>();
        try {
            for (int i = 0; i < uids.size(); i++) {
                LiveAndLevelBean bean = new LiveAndLevelBean();
                String uid = uids.get(i);
                // getJSONObject throws when an id has no entry; the catch sits outside the loop,
                // so parsing stops there and the map keeps only the ids before it. E.g. uids [a,b]
                // with no b key returns just a.
                JSONObject object = jsonObj.getJSONObject(uid);
                // live_status is read as an int and stored as its decimal string, e.g. 1 becomes
                // "1"; qinmi_data is optional and, when present, only its level is copied, 0 if
                // absent.
                String liveStatus = object.getInt("live_status") + "";
                if (object.has("qinmi_data")) {
                    QinmiData data = new QinmiData();
                    JSONObject quinmi = object.getJSONObject("qinmi_data");
                    int level = quinmi.optInt("level");
                    data.setLevel(level);
                    bean.setQinmi_data(data);
                }
                bean.setHongyanId(uid);
                bean.setLive_status(liveStatus);
                beans.put(uid, bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }
}
