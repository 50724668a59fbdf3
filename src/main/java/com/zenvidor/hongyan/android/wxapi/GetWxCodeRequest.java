/*
 * Exchanges a WeChat OAuth authorization code for an access token at sns/oauth2/access_token,
 * sending the app id, secret, code and authorization_code grant type. post() and get() both hand
 * the same parameters to ApiClient together with WxCodeResponseListener and WxCodeErrorListener,
 * and both listeners call back into this object. The response listener parses the JSON into
 * WXAccessToken through parseAccessToken and then notifies the callbacks held in BaseRequest. Each
 * send sets requesting to true, and the response listener clears it.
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

public class GetWxCodeRequest extends BaseRequest {

    private String code;

    public GetWxCodeRequest(String code, RequestCallback callback)
    {
        super(WxLogin.apiUrl("sns/oauth2/access_token"), callback);
        this.code = code;
    }

    @Override
    public Map<String,String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // This is the same app id string that WXEntryActivity passes to WXAPIFactory.
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret", "YOUR_WECHAT_APP_SECRET");
        // code is the value taken from the SendAuth.Resp that WXEntryActivity receives.
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        return params;
    }

    public void post() {
        ApiClient.getWithParams(WxLogin.apiUrl("sns/oauth2/access_token"),
                getParams(),
                createSuccessListener(), createErrorListener());
        // The flag is raised after the call is queued. Of the two listeners here, only
        // WxCodeResponseListener lowers it.
        requesting = true;
    }

    public void get() {
        ApiClient.postWithParams(WxLogin.apiUrl("sns/oauth2/access_token"),
                getParams(),
                createSuccessListener(), createErrorListener());
        requesting = true;
    }

    private Response.Listener<JSONObject> createSuccessListener() {
        return new WxCodeResponseListener(this);
    }

    private Response.ErrorListener createErrorListener() {
        return new WxCodeErrorListener(this);
    }

    @Override
    public Object parseResponse(JSONObject response) throws Exception {
       return parseAccessToken(response);
    }

    /**
     * Gson fills WXAccessToken fields by exact key name, which is why the fields use the
     * response's snake_case keys. Keys that are missing leave their field null.
     */
    public WXAccessToken parseAccessToken(JSONObject response) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(response.toString(), WXAccessToken.class);
    }

    /**
     * Every field is a String, including expires_in.
     */
    public class WXAccessToken implements IBean {
        private String access_token;
        private String expires_in;
        private String refresh_token;
        private String openid;
        private String scope;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(String expires_in) {
            this.expires_in = expires_in;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }
    }
}
