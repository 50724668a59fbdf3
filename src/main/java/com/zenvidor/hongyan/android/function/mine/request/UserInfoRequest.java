/*
 * Loads profile data from the userinfo endpoint, caches the raw JSON through UserCenterCache, then
 * parses it with Gson into a GirlBean for the callback. The cache write happens before parsing, so
 * the reply is stored even if Gson later fails to map it.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.mine.usercache.UserCenterCache;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest {

    public UserInfoRequest(RequestCallback<GirlBean> callback) {
        super(ApiConfig.buildAutoUrl("userinfo"), callback);
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseData(jsonObject);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public GirlBean parseData(JSONObject jsonObject) throws Exception {
        GirlBean bean = null;

        // A null reply neither touches the cache nor builds a bean, and the callback gets null.
        if (jsonObject != null) {
            UserCenterCache.getInstance().saveData(jsonObject);
            Gson gson = new Gson();
            String info = jsonObject.toString();
            bean = gson.fromJson(info, new UserInfoTypeToken(this).getType());

        }

        return bean;
    }
}
