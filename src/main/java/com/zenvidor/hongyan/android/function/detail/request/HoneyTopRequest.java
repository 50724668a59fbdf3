/*
 * Fetches a user list for one beauty uid. Each entry of list gives a HoneyUserBean with a header
 * and a vip value, and these are added to one HoneyTopBean together with the top-level count. That
 * bean is stored in GirlDetailManager before a DetailEvent of type 3 is posted. handleError does
 * nothing, so no event of type 3 follows a failed request.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.function.detail.bean.HoneyTopBean;
import com.zenvidor.hongyan.android.function.detail.bean.HoneyUserBean;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoneyTopRequest extends ApiRequest {
    private String beautyUid;
    private GirlDetailManager manager;

    public HoneyTopRequest(String beautyUid) {
        super(ApiConfig.buildUrl("beautyspacehoneytop"));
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
        HoneyTopBean honeyTopBean = new HoneyTopBean();
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        if (jsonArray != null) {
            // Each entry is passed to setmHoneyUserBean on the same HoneyTopBean.
            for (int i = 0; i < jsonArray.length(); i++) {
                HoneyUserBean honeyUserBean = new HoneyUserBean();
                honeyUserBean.setHeader(jsonArray.optJSONObject(i).optString("header"));
                // The response's vip field feeds setSvip.
                honeyUserBean.setSvip(jsonArray.optJSONObject(i).optInt("vip"));
                honeyTopBean.setmHoneyUserBean(honeyUserBean);
            }
        }
        // count is read from the top level and is 0 when absent, as optInt defaults.
        honeyTopBean.setmCount(jsonObject.optInt("count"));
        // Stored even when list is missing, with only the count set.
        manager.setHoneyTopBean(honeyTopBean);
        DetailEvent event = new DetailEvent();
        event.failed = false;
        event.type = 3;
        sfApplication.postEvent(event);
    }

    @Override
    public void handleError(RequestError error) {
    }
}
