/*
 * Fetches a WeChat user's profile from sns/userinfo using an access token and an open id, and asks
 * for zh_CN language fields. post() and get() both queue the call through ApiClient with
 * WxUserInfoResponseListener and WxUserInfoErrorListener. Those listeners parse the JSON into
 * WXUserInfo through parseUserInfo and report to the callbacks held in BaseRequest. requesting is
 * raised when the call is queued and lowered by the response listener.
 */
package com.zenvidor.hongyan.android.wxapi;

import com.android.volley.Response;
import com.zenvidor.hongyan.android.common.IBean;
import com.zenvidor.hongyan.android.utils.net.ApiClient;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetWxUserInfoRequest extends BaseRequest {

    /**
     * Both values come from an earlier token exchange, such as the one done by GetWxCodeRequest.
     */
    private String accessToken;
    private String openId;


    public GetWxUserInfoRequest(String accessToken, String openId, RequestCallback<WXUserInfo> callback)
    {
        super(WxLogin.apiUrl("sns/userinfo"), callback);
        this.accessToken = accessToken;
        this.openId = openId;
    }

    @Override
    public Map<String,String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("openid", openId);
        params.put("lang", "zh_CN");
        return params;
    }

    public void post() {
        ApiClient.getWithParams(WxLogin.apiUrl("sns/userinfo"),
                getParams(),
                createSuccessListener(), createErrorListener());
        // The response listener clears this flag when any response arrives, including a null one.
        requesting = true;
    }

    public void get() {
        ApiClient.postWithParams(WxLogin.apiUrl("sns/userinfo"),
                getParams(),
                createSuccessListener(), createErrorListener());
        requesting = true;
    }

    private Response.Listener<JSONObject> createSuccessListener() {
        return new WxUserInfoResponseListener(this);
    }

    private Response.ErrorListener createErrorListener() {
        return new WxUserInfoErrorListener(this);
    }

    @Override
    public Object parseResponse(JSONObject response) throws Exception {
        return parseUserInfo(response);
    }

    /**
     * Only unionid and nickname are mapped. Gson ignores any other keys in the response.
     */
    public WXUserInfo parseUserInfo(JSONObject response) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(response.toString(), WXUserInfo.class);
    }

    /**
     * Fields are matched to JSON keys by name, so renaming a field stops it from being filled.
     */
    public class WXUserInfo implements IBean {
        private String unionid;
        private String nickname;

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
