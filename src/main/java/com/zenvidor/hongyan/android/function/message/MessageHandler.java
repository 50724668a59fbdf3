/*
 * Handles the conversation fragment's handler messages on the handler's thread. Message 1 runs the
 * fragment's poll step. Message 2 sets the honey level view's background to the relationship icon
 * for the level in arg1. Other codes are ignored.
 */
package com.zenvidor.hongyan.android.function.message;

import android.os.Handler;
import android.os.Message;

import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.ResourceUtils;

class MessageHandler extends Handler {

    final ImBeautyConversationFragment eh;

    MessageHandler(ImBeautyConversationFragment fragment) {
        eh = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                eh.onPollTimer();
                break;
            }
            case 2: {
                int level = message.arg1;
                AppLog.print("wll", "MSG_WATH_UPDATA_VIEW=====" + 2);

                // If honeyLevelView is still null, a level that arrives is dropped rather than
                // stored.
                if (eh.honeyLevelView != null)
                    eh.honeyLevelView.setBackgroundResource(ResourceUtils.getRelationshipIcon(level));

                break;
            }
        }

    }
}
