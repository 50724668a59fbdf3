/*
 * Requests one activity's list. The activity id, gift id and week flag given to the constructor
 * are sent as string parameters. The array under the list key of the response becomes a list of
 * StarBeautyActListBean for the callback.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyActListBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StarBeautyActListRequest extends BaseRequest {
    private int activityId;
    private int giftId;
    /**
     * Sent as if_this_week exactly as given, with no range check.
     */
    private int ifThisWeek;

    @Override
    public Object parseResponse(JSONObject json) throws Exception {
        return parseList(json);
    }

    public StarBeautyActListRequest(int activityId, int giftId, int ifThisWeek, RequestCallback<List<StarBeautyActListBean>> callback) {
        super(ApiConfig.buildUrl("star_beauty_activity_list"), callback);
        this.activityId = activityId;
        this.giftId = giftId;
        this.ifThisWeek = ifThisWeek;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("activity_id", String.valueOf(activityId));
        params.put("gift_id", String.valueOf(giftId));
        params.put("if_this_week", String.valueOf(ifThisWeek));
        return params;
    }

    public List<StarBeautyActListBean> parseList(JSONObject json) throws Exception {
        // A null or empty response object returns null rather than an empty list.
        if (json == null || json.toString().equals("{}")) {
            return null;
        }
        Gson gson = new Gson();
        // The TypeToken subclass keeps the generic element type, which Gson needs to build
        // StarBeautyActListBean items instead of untyped maps.
        Type type= new StarBeautyActListTypeToken(this).getType();
        // Only the list array is parsed; every other key of the response is ignored.
        return gson.fromJson(json.optJSONArray("list").toString(), type);
    }
}
