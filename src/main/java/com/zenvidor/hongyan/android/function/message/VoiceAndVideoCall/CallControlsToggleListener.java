package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.view.View;

class CallControlsToggleListener implements View.OnClickListener {
    final HYSingleCallActivity activity;

    CallControlsToggleListener(HYSingleCallActivity activity1) {
        this.activity = activity1;
    }

    /**
     * Toggles. If user info is shown, it hides it now and cancels the pending message 1. Otherwise it
     * shows the info and schedules message 1 after 5000 ms.
     */
    public void onClick(View v) {
        if (activity.userInfoShown) {
            activity.hideUserInfo();
            activity.handler2.removeMessages(1);
            return;
        }
        activity.showUserInfo();
        activity.handler2.sendEmptyMessageDelayed(1, 5000);
    }
}
