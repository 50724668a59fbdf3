/*
 * Click handler that toggles the user-info panel. Hiding it cancels message 1 pending on
 * activity.handler, and showing it schedules that message five seconds later.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.view.View;

class ToggleControlsListener implements View.OnClickListener {
    final HYBeautySingCallActivity activity;

    ToggleControlsListener(HYBeautySingCallActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        if (activity.userInfoVisible) {
            activity.hideUserInfo();
            activity.handler.removeMessages(1);

        } else {
            activity.showUserInfo();
            activity.handler.sendEmptyMessageDelayed(1, 5000);
        }
    }
}
