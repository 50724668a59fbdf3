/*
 * Sends a new huihe value for one user id and binds the reply to UpdateHuiheNumBean. getParams
 * sends u_id and huihe, both as the given strings, and parseUpdateHuiheNum logs and maps the
 * reply.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.message.bean.UpdateHuiheNumBean;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateHuiheNumRequest extends BaseRequest<UpdateHuiheNumBean> {
    private String uId;
    private String huihe;

    public UpdateHuiheNumRequest(String uId, String huihe, RequestCallback<UpdateHuiheNumBean> callback) {
        super(ApiConfig.buildUrl("update_huihe_num"), callback);
        this.uId = uId;
        this.huihe = huihe;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        param.put("u_id", uId);
        param.put("huihe", huihe);
        return param;
    }

    @Override
    public UpdateHuiheNumBean parseResponse(JSONObject jsonObject) throws Exception {
        return parseUpdateHuiheNum(jsonObject);
    }

    public UpdateHuiheNumBean parseUpdateHuiheNum(JSONObject jsonObject) throws Exception {
        AppLog.log("UpdateHuiheNumRequest", "success======" + jsonObject.toString());
        // Gson binds from the JSONObject's own toString with the class literal, so fields are
        // matched by name against UpdateHuiheNumBean and reply keys it lacks are ignored.
        return new Gson().fromJson(jsonObject.toString(), UpdateHuiheNumBean.class);
    }
}
