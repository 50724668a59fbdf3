/*
 * Sends SendGiftActivity's queued gifts one request at a time: each success reports the gift and
 * then sends the next one. On failure the error goes to handleSendError first. After that, codes
 * 1, 2 and 5 move on to the next gift, while 3, 4 and any other code clear the remaining queue.
 */
package com.zenvidor.hongyan.android.function.gift;

import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class SendGiftCallback implements BaseRequest.RequestCallback<GiftBean> {
    final SendGiftActivity activity;
    SendGiftCallback(SendGiftActivity activity) { this.activity = activity; }

    @Override
    public void onSuccess(GiftBean resultData) {
        activity.onGiftSent(resultData);
        activity.sendNextGift();
    }

    @Override
    public void onFailure(RequestError requestError) {
        activity.handleSendError(requestError);

        switch (requestError.getCode()) {
            case 3:
            case 4:
                activity.clearPendingGifts();
                break;
            case 2:
            case 5:
            case 1:
                activity.sendNextGift();
                break;
            default:
                activity.clearPendingGifts();
                break;
        }
    }
}
