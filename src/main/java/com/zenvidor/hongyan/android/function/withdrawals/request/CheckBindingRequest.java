/*
 * Asks wx/jianchabangding-android about the current account, sending its uid as beauty_id, and
 * reduces the reply to one integer status for FollowCheckCallback.
 */
package com.zenvidor.hongyan.android.function.withdrawals.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckBindingRequest extends BaseRequest {

    public CheckBindingRequest(RequestCallback<Integer> callback) {
        super(ApiConfig.buildUrl("wx/jianchabangding-android"),
                callback);
    }

    @Override
    public Object parseResponse(JSONObject response) throws Exception {
        return parseStatus(response);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("beauty_id", AccountManager.getInstance().getAccountInfo().getUid());
        return map;
    }

    /**
     * A null response gives 0. optInt also gives 0 when status is absent or not numeric, so every
     * such case lands in FollowCheckCallback's binding branch.
     */
    public Integer parseStatus(JSONObject response) throws Exception {
        if (response != null) {
            return response.optInt("status");
        }
        return 0;
    }
}
