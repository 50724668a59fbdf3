/*
 * Fades out a gift repeat view when its delayed message arrives. Message 0 targets the left slot's
 * repeat view and message 1 the right one, passing the matching slot index to fadeOutRepeat.
 */
package com.zenvidor.hongyan.android.function.live;

import android.os.Handler;
import android.os.Message;

class LiveAnimationHandler extends Handler {
    final LiveAnimationController controller;

    LiveAnimationHandler(LiveAnimationController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.controller.fadeOutRepeat(this.controller.leftRepeatView, 0);
                return;
            case 1:
                this.controller.fadeOutRepeat(this.controller.rightRepeatView, 1);
                return;
            default:
                return;
        }
    }
}
