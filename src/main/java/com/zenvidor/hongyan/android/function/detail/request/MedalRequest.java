/*
 * Fetches medals for one beauty uid. medal_ids is an object whose values each describe one medal,
 * and every value becomes a MedalBean handed to GirlDetailManager. A DetailEvent of type 5 is
 * posted after the loop, even when medal_ids is absent and nothing was stored. handleError is
 * empty, so a failure posts no event.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.function.detail.bean.MedalBean;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MedalRequest extends ApiRequest {
    private String beautyUid;
    private GirlDetailManager manager;

    public MedalRequest(String beautyUid) {
        super(ApiConfig.buildUrl("beautyspacemedal"));
        this.beautyUid = beautyUid;
        manager = GirlDetailManager.getInstance();
    }

    @Override
    public void putParams(JSONObject jsonObject) {
        try {
            jsonObject.put("beauty_uid", beautyUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        JSONObject jsonObject2 = jsonObject.optJSONObject("medal_ids");
        if (jsonObject2 != null) {
            // Keys are used only to look up their values; the key text itself is not stored.
            Iterator it = jsonObject2.keys();
            while (it.hasNext()) {
                MedalBean medalBean = new MedalBean();
                // Each value is expected to be a JSON object containing an award object, since
                // both are dereferenced without a check.
                JSONObject jsonObject1 = jsonObject2.optJSONObject((String) it.next());
                medalBean.setmId(jsonObject1.optInt("id"));
                medalBean.setmHave(jsonObject1.optInt("have"));
                medalBean.setmName(jsonObject1.optString("name"));
                medalBean.setmDark(jsonObject1.optString("dark"));
                medalBean.setmLight(jsonObject1.optString("light"));
                // The description is taken from des2.
                medalBean.setmDescription(jsonObject1.optString("des2"));
                // The award's gold value is kept as a string.
                medalBean.setmAwardGold(jsonObject1.optJSONObject("award").optString("gold"));
                // One call per medal, in key iteration order.
                manager.setMedalBean(medalBean);
            }
        }
        DetailEvent event = new DetailEvent();
        event.failed = false;
        event.type = 5;
        sfApplication.postEvent(event);
    }

    @Override
    public void handleError(RequestError error) {
    }
}
