package com.zenvidor.hongyan.android.function.gift;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

/**
 * Stores live-room ids (scene 0). A success answers and clears only a callback waiting for
 * scene 0; a failure clears any.
 */
class LiveGiftIdsCallback implements BaseRequest.RequestCallback<int[]> {
    final GiftManager owner;
    LiveGiftIdsCallback(GiftManager owner) { this.owner = owner; }

    @Override
    public void onSuccess(int[] resultData) {
        owner.liveGiftIds = resultData;
        if (owner.pendingScene == 0 && owner.pendingIdsCallback != null) {
            owner.pendingIdsCallback.onGiftIdsLoaded(resultData);
            owner.pendingIdsCallback = null;
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        owner.pendingIdsCallback = null;
    }
}
