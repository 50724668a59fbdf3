/*
 * Runs conversation fragment work on this handler's looper thread: message 1 reloads relation
 * status and conversation info, and the chat-tip message shows the tip text only while
 * pendingAction is set.
 */
package com.zenvidor.hongyan.android.function.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvidor.hongyan.android.R;

class ConversationHandler extends Handler {
    final ImConversationFragment fragment;

    ConversationHandler(ImConversationFragment imconversationfragment) {
        super();
        this.fragment = imconversationfragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // PollingTimerTask posts this code from its timer thread, so both reloads run here
            // instead of on the timer thread.
            case 1:
                this.fragment.loadRelationStatus();
                this.fragment.loadConversationInfo();
                break;
            case ImConversationFragment.SHOW_CHAT_TIP:
                // A tip message that arrives after pendingAction is cleared is dropped with no
                // change to the view.
                if (fragment.pendingAction) {
                    fragment.chatTipsTextView.setText(R.string.str_chat_tips);
                    fragment.chatTipsTextView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
