/*
 * Requests level and qinmi properties for several user ids and returns the qinmi entries keyed by
 * id. getParams sends the ids as uids[i] plus two fixed want fields, and parseQinmiData walks the
 * same uids list over the reply's qinmi_data object.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.message.bean.ImBeautyLevel;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息<br>
 *
 */
public class SeePropertyRequest extends BaseRequest<HashMap<String, ImBeautyLevel>> {
    private List<String> uids;

    public SeePropertyRequest(List<String> uids, RequestCallback<HashMap<String, ImBeautyLevel>> callback) {
        super(ApiConfig.buildUrl("common_seeproperty"), callback);
        this.uids = uids;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        for (int i = 0; i < uids.size(); i++) {
            param.put("uids[" + i + "]", uids.get(i));
        }
        // The want list is fixed at two entries, level and qinmi, whatever ids are passed.
        param.put("want[0]", "level");
        param.put("want[1]", "qinmi");
        return param;
    }

    @Override
    public HashMap<String, ImBeautyLevel> parseResponse(JSONObject jsonObject) throws Exception {
        return parseQinmiData(jsonObject);
    }

    public HashMap<String, ImBeautyLevel> parseQinmiData(JSONObject jsonObj) throws Exception {
        // optJSONObject returns null instead of throwing, so a reply without qinmi_data, or an id
        // without an entry, simply leaves that id out; e.g. uids [a,b] with only a present gives a
        // map of one entry.
        JSONObject qinmi_datas = jsonObj.optJSONObject("qinmi_data");
        HashMap<String, ImBeautyLevel> levels = new HashMap<>();
        for (int i = 0; i < uids.size(); i++) {
            String uid = uids.get(i);
            /**
             * 有的女神没有level
             */
            if (qinmi_datas != null) {
                JSONObject data = qinmi_datas.optJSONObject(uid);
                if (data != null) {
                    ImBeautyLevel imBeautyLevel = new ImBeautyLevel();
                    String num = data.optString("num");
                    // level falls back to 0 through optInt when the entry lacks it.
                    int level = data.optInt("level");
                    imBeautyLevel.setUserId(uid);
                    imBeautyLevel.setNum(num);
                    imBeautyLevel.setLevel(level);
                    levels.put(uid, imBeautyLevel);
                }
            }
        }
        return levels;
    }
}
