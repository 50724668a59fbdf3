/*
 * Main-thread handler for the live fragment: message 0 hides the follow tips, and every other
 * message code is ignored.
 */
package com.zenvidor.hongyan.android.function.live;

import android.os.Handler;
import android.os.Message;

class LivePlayHandler extends Handler {
    final LivePlayFragment fragment;

    LivePlayHandler(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.fragment.hideAttendTips();
                return;
            default:
                return;
        }
    }
}
