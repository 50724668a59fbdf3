/*
 * Handles the balance load for SendGiftActivity: success stores the gold amount and shows it in
 * balanceText. Both success and failure set busy to true, and SendGiftClickListener only compares
 * gold against the price once busy is set.
 */
package com.zenvidor.hongyan.android.function.gift;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class GoldLoadCallback implements BaseRequest.RequestCallback<Integer> {
    final SendGiftActivity activity;
    GoldLoadCallback(SendGiftActivity activity) { this.activity = activity; }

    @Override
    public void onSuccess(Integer resultData) {
        activity.gold = resultData;
        activity.busy = true;
        activity.balanceText.setText(resultData.toString());
    }

    @Override
    public void onFailure(RequestError requestError) {
        activity.busy = true;
    }
}
