/*
 * Submits identity verification data to weixin/audit: the account uid as beauty_id, the ID number,
 * and the keys for the front, back and body images. Nothing is read from the reply, because
 * parseResponse always returns null and parseResult only wraps it.
 */
package com.zenvidor.hongyan.android.function.withdrawals.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.bean.AccountInfo;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户认证资料上传结果接口
 */
public class WeixinAuditRequest extends BaseRequest {

    private String idNo;
    /**
     * These use the same names as the front_key, back_key and body_key fields of
     * WeixinAuth2Request.IdNoTokenBean, which AuthenticationActivity receives through
     * openAuthentication.
     */
    private String frontKey;
    private String backKey;
    private String bodyKey;

    public WeixinAuditRequest(String idNo, String frontKey, String backKey, String bodyKey,
                              RequestCallback<Void> callback) {
        super(ApiConfig.buildUrl("weixin/audit"), callback);
        this.idNo = idNo;
        this.frontKey = frontKey;
        this.backKey = backKey;
        this.bodyKey = bodyKey;
    }


    public Object parseResult(JSONObject response) throws Exception {
        return parseResponse(response);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        map.put("beauty_id", accountInfo.getUid());
        map.put("idno", idNo);
        map.put("front_key", frontKey);
        map.put("back_key", backKey);
        map.put("body_key", bodyKey);
        return map;
    }

    public Void parseResponse(JSONObject response) throws Exception {
        return null;
    }
}
