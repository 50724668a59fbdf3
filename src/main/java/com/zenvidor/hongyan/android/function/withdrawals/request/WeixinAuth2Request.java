/*
 * Posts the account uid as beauty_id to weixin/auth2 and parses the whole JSON reply into
 * WeixinAuthBean with Gson. WeixinAuthCallback branches on its status. With 1, msg is shown to the
 * user. With 0, idnotoken supplies a key and a token for each of three images. With 2, the
 * withdrawal goes ahead.
 */
package com.zenvidor.hongyan.android.function.withdrawals.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.IBean;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeixinAuth2Request extends BaseRequest {


    /**
     * Read from the object under idnotoken in the reply. Gson fills its six fields by exact key
     * name, giving one key and one token each for the front, back and body images. Any key left
     * out of the JSON stays null.
     */
    public class IdNoTokenBean implements IBean, Serializable {

        /**
         * The key names line up with the front_key, back_key and body_key parameters that
         * WeixinAuditRequest sends.
         */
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

    /**
     * Top-level shape of the reply. A status missing from the JSON reads as 0, and
     * WeixinAuthCallback then acts only if idnotoken is non-null.
     */
    public class WeixinAuthBean implements IBean {

        private int status;
        private String msg;
        private IdNoTokenBean idnotoken;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public IdNoTokenBean getIdnotoken() {
            return idnotoken;
        }

        public void setIdnotoken(IdNoTokenBean idnotoken) {
            this.idnotoken = idnotoken;
        }


    }

    public WeixinAuth2Request(RequestCallback<WeixinAuth2Request.WeixinAuthBean> callback) {
        super(ApiConfig.buildUrl("weixin/auth2"),
                callback);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("beauty_id", AccountManager.getInstance().getAccountInfo().getUid());
        return map;
    }

    @Override
    public Object parseResponse(JSONObject response) throws Exception {
        return parseAuth(response);
    }

    /**
     * The JSONObject is turned back into a string for Gson to map. Keys not declared in
     * WeixinAuthBean are ignored.
     */
    public WeixinAuth2Request.WeixinAuthBean parseAuth(JSONObject response) throws Exception {
        String json = response.toString();
        Gson gson = new Gson();
        return gson.fromJson(json, WeixinAuthBean.class);
    }
}
