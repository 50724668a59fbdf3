/*
 * Counts the poller's countdown down once per second by re-posting message 0 to itself. At zero or
 * below it stops posting and refreshes only if a refresh is pending.
 */
package com.zenvidor.hongyan.android.function.live;

import android.os.Handler;
import android.os.Message;

class AutoHideHandler extends Handler {
    final ContributionPoller owner;

    AutoHideHandler(ContributionPoller owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.countdown--;
        if (this.owner.countdown <= 0) {
            if (!this.owner.pendingRefresh) {
                return;
            }
            this.owner.refresh();
            return;
        }
        sendEmptyMessageDelayed(0, 1000);
    }
}
