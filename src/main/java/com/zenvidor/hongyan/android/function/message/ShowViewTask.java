/*
 * Deferred call that shows the held reply popup next to the held anchor view whenever it is run,
 * e.g. after being posted to a handler or view.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

import com.zenvidor.hongyan.android.function.message.view.PillowTalkReplyPopup;

class ShowViewTask implements Runnable {

    final ImConversationFragment fragment;
    final PillowTalkReplyPopup popup;
    final View anchor;

    ShowViewTask(ImConversationFragment imconversationfragment, PillowTalkReplyPopup pillowtalkreplypopup, View view) {
        fragment = imconversationfragment;
        popup = pillowtalkreplypopup;
        anchor = view;
    }

    public void run() {
        popup.showNearView(anchor);
    }
}
