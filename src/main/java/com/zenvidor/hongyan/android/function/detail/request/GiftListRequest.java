/*
 * Fetches the gift list for one beauty uid and parses its gift_list_v2 field with Gson into a
 * GiftListV2. The result is stored in the shared GirlDetailManager, and the outcome is announced
 * with a DetailEvent of type 4. Failures post the same type with failed set, so subscribers tell
 * the two cases apart only by that flag.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.common.GiftListV2;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftListRequest extends ApiRequest {

    private String beautyUid;
    private GirlDetailManager manager;

    public GiftListRequest(String beautyUid) {
        super(ApiConfig.buildUrl("beautyspacegift"));
        this.beautyUid = beautyUid;
        // The manager is captured now, so the result lands in whichever instance existed when the
        // request was built.
        manager = GirlDetailManager.getInstance();
    }

    @Override
    public void putParams(JSONObject jsonObject) {
        try {
            jsonObject.put("beauty_uid", beautyUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {

        DetailEvent event = new DetailEvent();
        // gift_list_v2 is read as a string and parsed on its own, so only that sub-object is
        // mapped onto GiftListV2.
        GiftListV2 giftListV2 = new Gson().fromJson(jsonObject.optString("gift_list_v2"), GiftListV2.class);
        manager.setGiftListV2(giftListV2);
        event.failed = false;
        event.type = 4;
        sfApplication.postEvent(event);
    }

    @Override
    public void handleError(RequestError error) {
        DetailEvent event = new DetailEvent();
        event.failed = true;
        event.type = 4;
        sfApplication.postEvent(event);
    }

}
