/*
 * Runs on the Timer's own thread for GiftManager's schedule. With network it clears needRefresh
 * and refreshes the list and ids; without network it sets needRefresh so the next connected event
 * does the refresh instead.
 */
package com.zenvidor.hongyan.android.function.gift;

import com.zenvidor.hongyan.android.utils.RequestUtils;

import java.util.TimerTask;

class GiftRefreshTask extends TimerTask {
    final GiftManager owner;
    GiftRefreshTask(GiftManager owner) { this.owner = owner; }

    @Override
    public void run() {
        if (RequestUtils.isNetworkConnected(owner.context)) {
            owner.needRefresh = false;
            owner.refreshGiftList();
            owner.refreshGiftIds();
        } else {
            owner.needRefresh = true;
        }
    }
}
