/*
 * Timer task that posts empty message 1 to the conversation fragment's message handler, so the
 * periodic work runs on the handler's thread rather than the timer thread.
 */
package com.zenvidor.hongyan.android.function.message;

import java.util.TimerTask;

class PollingTimerTask extends TimerTask {
    final ImConversationFragment fragment;

    PollingTimerTask(ImConversationFragment imconversationfragment) {
        super();
        this.fragment = imconversationfragment;
    }

    public void run() {
        fragment.messageHandler.sendEmptyMessage(1);
    }
}
