/*
 * Requests a withdrawal at wx/hongbaotixian, sending the account uid as beauty_id and the amount
 * as total_amount. The reply body is ignored: parseResponse always returns null, and parseResult
 * only calls it.
 */
package com.zenvidor.hongyan.android.function.withdrawals.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.bean.AccountInfo;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WithdrawRequest extends BaseRequest {

    /**
     * Sent exactly as the caller passes it. WithdrawalsActivity supplies the trimmed field text,
     * so " 50 " goes out as total_amount=50 with no numeric check in this class.
     */
    private String totalAmount;

    public WithdrawRequest(String totalAmount, RequestCallback callback) {
        super(ApiConfig.buildUrl("wx/hongbaotixian"), callback);
        this.totalAmount = totalAmount;
    }

    public Object parseResult(JSONObject response) throws Exception {
        return parseResponse(response);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        map.put("beauty_id", accountInfo.getUid());
        map.put("total_amount", totalAmount);
        return map;
    }

    public Void parseResponse(JSONObject response) throws Exception {
        return null;
    }
}
