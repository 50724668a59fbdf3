/*
 * Keeps the billing state for one call and sends billing requests through TalkBillingRequest. The
 * constructor reads the logged-in user's uid, and setPriceInfo copies the balance and beauty id
 * out of the price bean. startCharge stores the call details for a flag "1" start, then hands them
 * to requestCharge. Each request carries the current chargeStatus and gets a ChargeRequestListener
 * that holds this manager and the flag. The fields are package-private, so code in the same
 * package can read and change them.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.zenvidor.hongyan.android.function.message.request.TalkBillingRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

public class CallChargeManager {

    ChargeCallback callback;

    public interface ChargeCallback {
        void onChargeResult(String result, RequestError error);
    }

    /**
     * Set only through setPriceInfo. The balance and beauty id below are copied from it at that
     * moment, so later changes to the bean do not reach them.
     */
    BeautyPriceInfoBean priceInfo;

    boolean started = false;
    /**
     * Starts as "0", and requestCharge compares against exactly that string, so any other value
     * blocks further flag "1" requests.
     */
    String chargeStatus = "0";// 计费状态

    private String beautyId;// 声优id

    private String userId;// userId是当前登录用户的id

    int userGold;// 用户余额

    public void setCallback(ChargeCallback callback) {
        this.callback = callback;
    }

    /**
     * priceInfo must not be null, because its getters are called straight away.
     */
    public void setPriceInfo(BeautyPriceInfoBean priceInfo) {
        this.priceInfo = priceInfo;
        userGold = priceInfo.getUser_gold();
        beautyId = priceInfo.getBeautyId();
    }

    /**
     * Needs a logged-in account when constructed, because the uid is read once here and reused for
     * every request.
     */
    public CallChargeManager() {
        this.userId = AccountManager.getInstance().getAccountInfo().getUid();
    }

    String callId;
    String targetId;
    String callerId;
    String callFlag;
    String extraInfo;
    int chargedSeconds;

    //开始计费
    public void startCharge(String callId, String targetId, String callerId, String callFlag, String extraInfo) {
        // callFlag must not be null. Only flag "1" resets chargedSeconds and overwrites the stored
        // call fields, so other flags reuse whatever an earlier "1" start stored.
        if (callFlag.equals("1")) {
            chargedSeconds = 0;

            this.callId = callId;
            this.targetId = targetId;
            this.callerId = callerId;
            this.callFlag = callFlag;
            this.extraInfo = extraInfo;
        }

        requestCharge(callId, targetId, callerId, callFlag, extraInfo);
    }

    public boolean isStarted() {
        return started;
    }

    //请求聊天计费接口
    final void requestCharge(String callId, String targetId, String callerId, String callFlag, String extraInfo) {
        // Flag "1" sends only while no charge id came back yet. Any other flag always sends.
        if (chargeStatus.equals("0") || !callFlag.equals("1")) {
            // chargeStatus is read at send time, so the request carries whatever status the
            // manager holds at that moment.
            new TalkBillingRequest(chargeStatus, userId, callId, beautyId, targetId, callerId, callFlag, extraInfo,
                    new ChargeRequestListener(this, callFlag)).execute();
        }
    }

    public String getChargeStatus(){
        return chargeStatus;
    }
}
