/*
 * Sends a gift to one beauty uid through sendgift_v2 and hands a GiftBean to the callback. The
 * fields come either from the six-argument constructor or from setGiftSend after the one-argument
 * constructor. They must be filled before the request runs, because getParams reads them. For
 * scene 1 the response is also parsed as a GiftUpgradeBean. That bean is posted on the event bus
 * when it names a current level, and is attached to the returned GiftBean.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.gift.SendGiftActivity;
import com.zenvidor.hongyan.android.function.message.bean.GiftUpgradeBean;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendGiftRequest extends BaseRequest<GiftBean> {

    private String beautyUid;
    private int numType;
    private GiftBean gift;
    private int giftId;
    private int scene;
    private int relateId;
    /**
     * Defaults to 1 and only setGiftSend changes it, so the constructor path always sends lian_num
     * 1.
     */
    private int count = 1;
    private SendGiftActivity.GiftSendRequest giftSend;

    public SendGiftRequest(RequestCallback<GiftBean> requestCallback) {
        super(ApiConfig.buildUrl("sendgift_v2"), requestCallback);
    }

    /**
     * gift must not be null, since its id is read here.
     */
    public SendGiftRequest(String beautyUid, int numType, GiftBean gift, int scene, int relateId, RequestCallback<GiftBean> requestCallback) {
        super(ApiConfig.buildUrl("sendgift_v2"), requestCallback);
        this.beautyUid = beautyUid;
        this.numType = numType;
        this.gift = gift;
        this.giftId = gift.getId();
        this.scene = scene;
        this.relateId = relateId;

    }

    /**
     * Overwrites every request field from giftSend. The gift inside it must be non-null, because
     * its id is read right after assignment.
     */
    public void setGiftSend(SendGiftActivity.GiftSendRequest giftSend) {
        this.giftSend = giftSend;
        this.beautyUid = giftSend.girlId;
        this.numType = giftSend.mode;
        this.gift = giftSend.gift;
        this.giftId = gift.getId();
        this.scene = giftSend.scene;
        this.relateId = giftSend.relateId;
        this.count = giftSend.count;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // All values are sent as strings; for example, numType 2 becomes "2".
        params.put("num_type", Integer.toString(this.numType));
        params.put("gift_id", Integer.toString(this.giftId));
        params.put("beauty_uid", this.beautyUid);
        params.put("scene", Integer.toString(this.scene));
        params.put("relate_id", Integer.toString(this.relateId));
        params.put("lian_num", Integer.toString(count));
        return params;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseGift(jsonObject);
    }

    public GiftBean parseGift(JSONObject jsonObject) throws Exception {
        AppLog.debug("jroe","jsonObject====sfsfd====="+jsonObject.toString());
        GiftUpgradeBean bean = null;
        // Only scene 1 responses are parsed for upgrade data; other scenes return a GiftBean
        // without it.
        if (scene == 1) {
            bean = new Gson().fromJson(jsonObject.toString(), GiftUpgradeBean.class);
            // The event goes out only when the upgrade part and its current level name are both
            // present.
            if (bean != null && bean.getQinmi_upgrade_gift() != null && bean.getQinmi_upgrade_gift().getCurrent_qinmi_level_name() != null) {
                sfApplication.postEvent(bean);
            }
        }
        // The returned bean is built from the gift that was sent, not from the response.
        GiftBean giftBean = new GiftBean(gift);

        // Upgrade data is attached whenever parsing produced a bean, even when the event was not
        // posted.
        if (bean != null) {
            giftBean.setQinmi_upgrade_gift(bean.getQinmi_upgrade_gift());
        }
        return giftBean;
    }
}
