/*
 * Parses a JSON reply that holds a key and a token for each of the front, back and body images
 * into WeixinIdNoTokenBean with Gson. The protected constructor gives BaseRequest no URL and no
 * callback, and getParams returns null, so this class sets no endpoint and no parameters.
 */
package com.zenvidor.hongyan.android.function.withdrawals.request;

import com.zenvidor.hongyan.android.common.IBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class WeixinIdNoTokenRequest extends BaseRequest {


    protected WeixinIdNoTokenRequest() {
        // The casts pick the BaseRequest constructor that takes a String URL and a
        // RequestCallback, not the ListCallback one. Both are passed as null.
        super((String) null, (BaseRequest.RequestCallback) null);
    }

    /**
     * Has the same six fields as WeixinAuth2Request.IdNoTokenBean. Gson fills them by exact key
     * name and leaves absent keys null; front, back and body each get a key and a token.
     */
    public class WeixinIdNoTokenBean implements IBean {

        private String front_key;
        private String front_token;
        private String back_key;
        private String back_token;
        private String body_key;
        private String body_token;

        public String getFront_key() {
            return front_key;
        }

        public void setFront_key(String front_key) {
            this.front_key = front_key;
        }

        public String getFront_token() {
            return front_token;
        }

        public void setFront_token(String front_token) {
            this.front_token = front_token;
        }

        public String getBack_key() {
            return back_key;
        }

        public void setBack_key(String back_key) {
            this.back_key = back_key;
        }

        public String getBack_token() {
            return back_token;
        }

        public void setBack_token(String back_token) {
            this.back_token = back_token;
        }

        public String getBody_key() {
            return body_key;
        }

        public void setBody_key(String body_key) {
            this.body_key = body_key;
        }

        public String getBody_token() {
            return body_token;
        }

        public void setBody_token(String body_token) {
            this.body_token = body_token;
        }
    }

    @Override
    public Map<String, String> getParams() {
        // This class supplies no request parameters.
        return null;
    }

    @Override
    public Object parseResponse(JSONObject response) throws Exception {
        return parseBean(response);
    }

    /**
     * The reply is turned back into a JSON string and read by Gson. Keys other than the six
     * declared fields are ignored.
     */
    public WeixinIdNoTokenRequest.WeixinIdNoTokenBean parseBean(JSONObject response) throws Exception {
        String json = response.toString();
        Gson gson = new Gson();
        return gson.fromJson(json, WeixinIdNoTokenRequest.WeixinIdNoTokenBean.class);
    }
}
