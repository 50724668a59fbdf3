/*
 * Receives the full gift list result for GiftManager. On success it stores the list and hands it
 * once to the waiting listener, then clears that listener. On failure it drops the listener
 * without calling it.
 */
package com.zenvidor.hongyan.android.function.gift;

import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class GiftListLoadCallback implements BaseRequest.RequestCallback<List<GiftBean>> {
    final GiftManager owner;
    GiftListLoadCallback(GiftManager owner) { this.owner = owner; }

    @Override
    public void onSuccess(List<GiftBean> resultData) {
        owner.updateGiftList(resultData);
        if (owner.pendingListener != null) {
            owner.pendingListener.onGiftListLoaded(resultData);
            owner.pendingListener = null;
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        owner.pendingListener = null;
    }
}
