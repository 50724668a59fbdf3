/*
 * Second step of GiftManager.requestGiftIds when the catalogue was missing. Once the list arrives
 * it applies the same scene test as requestGiftIds: cached non-empty ids answer at once, otherwise
 * both id lists are refreshed. Scene 1 reads imGiftIds and every other scene reads liveGiftIds.
 * The null checks cover a callback that was cleared in the meantime.
 */
package com.zenvidor.hongyan.android.function.gift;

import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;

import java.util.List;

class PendingGiftListListener implements GiftManager.GiftListCallback {
    final GiftManager owner;
    PendingGiftListListener(GiftManager owner) { this.owner = owner; }

    @Override
    public void onGiftListLoaded(List<GiftBean> gifts) {
        if (owner.pendingScene == 1) {
            if (owner.imGiftIds != null && owner.imGiftIds.length > 0) {
                if (owner.pendingIdsCallback != null) { owner.pendingIdsCallback.onGiftIdsLoaded(owner.imGiftIds); }
                owner.pendingIdsCallback = null;
            } else {
                owner.refreshGiftIds();
            }
        } else {
            if (owner.liveGiftIds != null && owner.liveGiftIds.length > 0) {
                if (owner.pendingIdsCallback != null) { owner.pendingIdsCallback.onGiftIdsLoaded(owner.liveGiftIds); }
                owner.pendingIdsCallback = null;
            } else {
                owner.refreshGiftIds();
            }
        }
    }
}
