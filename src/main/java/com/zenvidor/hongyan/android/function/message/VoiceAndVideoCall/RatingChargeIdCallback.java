package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.zenvidor.hongyan.android.function.message.view.BeautyPriceDialog;
import com.zenvidor.hongyan.android.utils.net.RequestError;

/**
 * After the hang-up the rating dialog is shown before the billing answer: the charge id that
 * answer brings is bound to the dialog, so the rating goes out with it.
 */
class RatingChargeIdCallback implements CallChargeManager.ChargeCallback {
    final BeautyPriceDialog dialog;
    final BeautyPriceInfoBean priceInfo;
    final int duration;
    final String mediaTypeCode;

    RatingChargeIdCallback(BeautyPriceDialog dialog, BeautyPriceInfoBean priceInfo, int duration, String mediaTypeCode) {
        this.dialog = dialog;
        this.priceInfo = priceInfo;
        this.duration = duration;
        this.mediaTypeCode = mediaTypeCode;
    }

    public void onChargeResult(String chargeId, RequestError error) {
        if (error == null) {
            dialog.bindData(priceInfo, duration, mediaTypeCode, chargeId);
        }
    }
}
