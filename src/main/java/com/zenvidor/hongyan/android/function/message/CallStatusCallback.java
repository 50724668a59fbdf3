/*
 * Stores each call status reported by the call status poller on the conversation fragment, then
 * refreshes the fragment's call buttons from that same status.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall.CallStatusPoller;
import com.zenvidor.hongyan.android.function.message.bean.ImBeautyCallStatusBean;

class CallStatusCallback implements CallStatusPoller.OnCallStatusListener {
    final ImConversationFragment fragment;

    CallStatusCallback(ImConversationFragment imconversationfragment) {
        this.fragment = imconversationfragment;
    }

    public void onCallStatus(ImBeautyCallStatusBean imbeautycallstatusbean) {
        // Stored before the buttons update so click handlers that read beautyCallStatus, such as
        // the voice call listener, see the status the buttons show.
        this.fragment.beautyCallStatus = imbeautycallstatusbean;
        this.fragment.updateCallButtons(imbeautycallstatusbean);
    }
}
