/*
 * Sends a coin purchase through ApiRequest and turns the reply into a BuyResultEvent posted with
 * sfApplication.postEvent, so screens get the result without holding the request. putParams sends
 * index, beauty_uid and type. Success copies message_content and message_extra, and an error sets
 * failed and message. Both events carry buyType so listeners can tell the orders apart.
 */
package com.zenvidor.hongyan.android.function.buy;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

/**
 * Buys tier index with coins: a Zhenai tier for beautyId (buyType 0) or a VIP tier (buyType 1).
 * The endpoint name "buyorder" is chosen here; the code names none.
 */
public class BuyOrderRequest extends ApiRequest {
    private int index;
    private String beautyId;
    private int buyType;

    public BuyOrderRequest(int index, String beautyId, int buyType) {
        super(ApiConfig.buildUrl("buyorder"));
        this.index = index;
        this.beautyId = beautyId;
        this.buyType = buyType;
    }

    @Override
    public void putParams(JSONObject params) {
        // A JSON error is only printed, and the request goes out with whatever values were put
        // before it.
        try {
            params.put("index", index);
            params.put("beauty_uid", beautyId);
            params.put("type", buyType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        BuyResultEvent event = new BuyResultEvent();
        event.buyType = buyType;
        // optString yields "" when the reply lacks the key.
        event.messageContent = result.optString("message_content");
        event.messageExtra = result.optString("message_extra");
        sfApplication.postEvent(event);
    }

    @Override
    public void handleError(RequestError error) {
        BuyResultEvent event = new BuyResultEvent();
        event.buyType = buyType;
        event.failed = true;
        event.message = error.getMessage();
        sfApplication.postEvent(event);
    }
}
