/*
 * Fetches the full gift catalogue from giftlist_all_v2 with no parameters. parseGiftList saves a
 * non-empty raw list string under gift_all_list, the key GiftManager.loadCache restores, and then
 * parses the string into GiftBean objects.
 */
package com.zenvidor.hongyan.android.function.gift;

import android.text.TextUtils;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GiftListRequest extends BaseRequest<List<GiftBean>> {

    @Override
    public List<GiftBean> parseResponse(JSONObject response) throws Exception {
        return parseGiftList(response);
    }

    public GiftListRequest(RequestCallback<List<GiftBean>> callback) {
        super(ApiConfig.buildUrl("giftlist_all_v2"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    public List<GiftBean> parseGiftList(JSONObject response) throws Exception {
        String list = response.optString("list");
        if (!TextUtils.isEmpty(list)) {
            GiftManager.getInstance().saveCacheValue("gift_all_list", list);
        }
        // A missing or empty list reaches Gson as an empty string and gives null.
        return new Gson().fromJson(list, new GiftListRequestTypeToken(this).getType());
    }
}
