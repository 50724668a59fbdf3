/*
 * Requests the user-center data, posting the uid when one is given. The JSON reply is turned into
 * a UserBean. Before Gson parses the reply, the raw JSON is handed to UserCenterCache.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.mine.usercache.UserCenterCache;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MineUserRequest extends BaseRequest {

    private UserBean user = null;
    private String uid = null;

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {

        // Parsing goes through parseUser, so every response is cached as well as parsed.
        return parseUser(jsonObject);
    }

    public MineUserRequest(String url, String uid,
                           RequestCallback<UserBean> callback) {

        super(url, callback);
        this.uid = uid;

    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = new HashMap<String, String>();
        // A null uid sends no "uid" parameter at all, not an empty one.
        if (uid != null) {
            params.put("uid", uid);
        }
        return params;

    }

    public UserBean parseUser(JSONObject jObject) throws Exception {
        AppLog.debug(
                "UsercenterbaseDataRequest",
                "jsonObject=========" + jObject);
        // The cache is written before parsing, so the raw JSON is stored even if Gson then throws.
        UserCenterCache.getInstance().saveData(jObject);
        Gson gson = new Gson();
        // The JSONObject is turned back into a string for Gson. The result is kept in the user
        // field and also returned.
        user = gson.fromJson(JsonUtils.toJsonString(jObject),
                new MineUserBeanTypeToken(this).getType());
        return user;
    }
}
