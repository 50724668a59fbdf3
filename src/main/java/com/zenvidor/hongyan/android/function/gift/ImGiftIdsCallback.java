package com.zenvidor.hongyan.android.function.gift;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

/**
 * Stores IM ids (scene 1). A success answers and clears only a callback waiting for scene 1; a failure
 * clears any.
 */
class ImGiftIdsCallback implements BaseRequest.RequestCallback<int[]> {
    final GiftManager owner;
    ImGiftIdsCallback(GiftManager owner) { this.owner = owner; }

    @Override
    public void onSuccess(int[] resultData) {
        owner.imGiftIds = resultData;
        if (owner.pendingScene == 1 && owner.pendingIdsCallback != null) {
            owner.pendingIdsCallback.onGiftIdsLoaded(resultData);
            owner.pendingIdsCallback = null;
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        owner.pendingIdsCallback = null;
    }
}
