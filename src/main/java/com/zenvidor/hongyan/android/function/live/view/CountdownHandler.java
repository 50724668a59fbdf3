/*
 * Steps the repeat-send button's count down by one on each message and, at zero, stops the
 * animator and calls the finish listener.
 */
package com.zenvidor.hongyan.android.function.live.view;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final RepeatSendButton button;

    CountdownHandler(RepeatSendButton button) {
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        button.count -= 1;
        // count is already lowered here, so setCurrentCount sees no change to zero and does not
        // call the listener itself; the block below does.
        button.setCurrentCount(button.count);
        if (button.count == 0) {
            button.stopCountdown();
            if (button.finishListener != null) {
                button.finishListener.onFinish();
            }
        }

    }
}
