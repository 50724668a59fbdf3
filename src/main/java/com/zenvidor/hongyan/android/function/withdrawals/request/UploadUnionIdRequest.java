/*
 * Sends the WeChat unionid and the account uid (as beauty_id) to wx/uploadunionid-android. The
 * reply body is not read: parseResponse always returns null, and parseResult only delegates to it.
 */
package com.zenvidor.hongyan.android.function.withdrawals.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.bean.AccountInfo;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadUnionIdRequest extends BaseRequest {

    private String unionId;

    /**
     * The raw RequestCallback type accepts a callback of any result type, such as the Void
     * callback WechatBindCallback implements.
     */
    public UploadUnionIdRequest(String unionId, RequestCallback callback) {
        super(ApiConfig.buildUrl("wx/uploadunionid-android"), callback);
        this.unionId = unionId;
    }

    public Object parseResult(JSONObject response) throws Exception {
        return parseResponse(response);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        map.put("beauty_id", accountInfo.getUid());
        map.put("unionid", unionId);
        return map;
    }

    public Void parseResponse(JSONObject response) throws Exception {
        return null;
    }
}
