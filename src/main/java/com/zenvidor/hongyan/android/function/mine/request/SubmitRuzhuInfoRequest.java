/*
 * Submits the values given to the constructor (real name, mobile, token, password and invite code)
 * to the beauty/ios_ruzhu_uploadtoken endpoint. It returns the key and token from the reply
 * wrapped in a QiNieKeyAndTokenBean. parseData reads only those two fields and builds the bean by
 * hand rather than through Gson.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.mine.bean.QiNieKeyAndTokenBean;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
 * 当人入住信息的data
 */
public class SubmitRuzhuInfoRequest extends BaseRequest {
    private String realName;
    private String mobile;
    private String token;
    private String password;
    private String inviteCode;

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {

        return parseData(jsonObject);
    }

    public SubmitRuzhuInfoRequest(String realname, String mobile, String token, String password, String invidecode,
                                  RequestCallback<QiNieKeyAndTokenBean> callback) {
        super(ApiConfig.buildUrl("beauty/ios_ruzhu_uploadtoken"), callback);
        realName = realname;
        this.mobile = mobile;
        this.token = token;
        this.password = password;
        this.inviteCode = invidecode;
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = new HashMap<String, String>();

        params.put("realname", this.realName);
        params.put("mobile", this.mobile);
        params.put("token", this.token);
        params.put("password", this.password);
        // The form key is invidecode, not inviteCode; renaming it changes what is sent.
        params.put("invidecode", this.inviteCode);
        // device_id is always the string 2 here, the same value AppVersionRequest sends.
        params.put("device_id", "2");
        return params;
    }

    public QiNieKeyAndTokenBean parseData(JSONObject jsonObject)
            throws Exception {


        AppLog.info("SubmitRuZhuInfoRequest","jsonObject=========="+jsonObject.optString("key"));
        // optString gives an empty string, not null, when key or token is absent.
        String key = jsonObject.optString("key");
        String token = jsonObject.optString("token");
        QiNieKeyAndTokenBean bean = new QiNieKeyAndTokenBean();
        bean.setKey(key);
        bean.setToken(token);

        return bean;
    }
}
