/*
 * Takes the answer to a call-charge request, writes the charge id and the user's gold back onto
 * the CallChargeManager, and passes the outcome to its ChargeCallback. A failure of call type "1"
 * sends the request again with the call details stored on the manager, up to a limit.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import com.zenvidor.hongyan.android.function.message.bean.VoiceAndVideoChargingBean;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class ChargeRequestListener implements BaseRequest.RequestCallback<VoiceAndVideoChargingBean> {
    final CallChargeManager owner;
    final String callType;

    ChargeRequestListener(CallChargeManager callChargeManager, String str) {
        this.owner = callChargeManager;
        this.callType = str;
    }

    public void onSuccess(VoiceAndVideoChargingBean voiceAndVideoChargingBean) {
        this.owner.chargeStatus = voiceAndVideoChargingBean.getId();
        this.owner.userGold = voiceAndVideoChargingBean.getUser_gold();
        // This is true when the gold left cannot pay one unit: gold 5 against a unit price of 10
        // gives true, while 10 against 10 gives false.
        this.owner.started = this.owner.userGold < this.owner.priceInfo.getUnit_price();
        // The callback hears the charge id with no error.
        if (this.owner.callback != null) {
            this.owner.callback.onChargeResult(this.owner.chargeStatus, null);
        }
    }

    public void onFailure(RequestError error) {
        if (this.owner.callback != null) {
            // On failure the callback gets callType in the id slot, together with the error.
            this.owner.callback.onChargeResult(this.callType, error);
        }
        // Only call type "1" is retried; other types stop after the callback.
        if (!this.callType.equals("1")) {
            return;
        }
        // Retry the charge request at most three times
        if (this.owner.chargedSeconds < 3) {
            this.owner.requestCharge(this.owner.callId, this.owner.targetId, this.owner.callerId, this.owner.callFlag, this.owner.extraInfo);
            // The count rises after each new request, so retries go out at counts 0, 1 and 2, and
            // a failure at 3 ends there.
            this.owner.chargedSeconds++;
            AppLog.info("wll", "\u91cd\u8bd5\u7684\u6b21\u6570===mTimes============" + this.owner.chargedSeconds);
        }
    }
}
