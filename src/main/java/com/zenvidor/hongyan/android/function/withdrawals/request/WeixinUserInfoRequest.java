/*
 * Requests the WeChat profile for the logged-in account. getParams sends the account uid as
 * beauty_id, and parseResponse maps the whole JSON reply onto WeixinUserInfoBean with Gson, which
 * is then handed to the typed callback.
 */
package com.zenvidor.hongyan.android.function.withdrawals.request;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.IBean;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The WeChat profile bound to the logged-in beauty for red-packet withdrawals.
 */
public class WeixinUserInfoRequest extends BaseRequest<WeixinUserInfoRequest.WeixinUserInfoBean> {

    public WeixinUserInfoRequest(RequestCallback<WeixinUserInfoBean> callback) {
        super(ApiConfig.buildUrl("weixin/userinfo"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // The account is read when the request is built. getAccountInfo must return an account
        // here, since nothing checks it for null.
        map.put("beauty_id", AccountManager.getInstance().getAccountInfo().getUid());
        return map;
    }

    @Override
    public Object parseResponse(JSONObject response) throws Exception {
        // Gson fills only headimgurl and nickname: other keys are ignored, and missing ones stay
        // null.
        return new Gson().fromJson(response.toString(), WeixinUserInfoBean.class);
    }

    public static class WeixinUserInfoBean implements IBean {
        private String headimgurl;
        private String nickname;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
