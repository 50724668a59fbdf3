/*
 * Requests the car authentication record for one uid and parses the whole response into a
 * CarAuthBean. getParams sends the uid as the only form field. parseResponse delegates to
 * parseData, which serializes the JSON and maps it with Gson through CarAuthTypeToken.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.function.mine.bean.CarAuthBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CarAuthRequest extends BaseRequest {
    private String uid;

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseData(jsonObject);
    }


    public CarAuthRequest(String url, String uid, RequestCallback<CarAuthBean> callback) {
        super(url, callback);
        this.uid = uid;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("uid", this.uid);
        return params;
    }

    public CarAuthBean parseData(JSONObject jsonObject) throws Exception {
        Gson gson = new Gson();
        String info = jsonObject.toString();
        // JSON fields with no match in CarAuthBean are dropped by Gson, and bean fields absent
        // from the JSON keep their Java defaults.
        return gson.fromJson(info, new CarAuthTypeToken(this).getType());
    }
}
