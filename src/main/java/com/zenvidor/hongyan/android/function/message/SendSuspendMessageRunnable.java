/*
 * A Runnable that sends a newly constructed SuspendMessage into the ImConversationFragment's
 * current conversation, using its conversationType and targetId.
 */
package com.zenvidor.hongyan.android.function.message;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.SuspendMessage;

class SendSuspendMessageRunnable implements Runnable {
    final ImConversationFragment fragment;

    SendSuspendMessageRunnable(ImConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        SuspendMessage suspendMessage = new SuspendMessage();
        // Both String arguments and the SendMessageCallback are null, so no send result comes back
        // here.
        RongIM.getInstance().getRongIMClient().sendMessage(this.fragment.conversationType, this.fragment.targetId, suspendMessage, (String) null, (String) null, (RongIMClient.SendMessageCallback) null);
    }
}
