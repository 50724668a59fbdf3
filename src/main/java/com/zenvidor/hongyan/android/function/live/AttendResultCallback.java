/*
 * Reacts to a follow change reported by the user info dialog by updating the fragment's host data
 * on the client, without sending a new request.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.function.common.UserInfoDialog;

class AttendResultCallback implements UserInfoDialog.AttendListener {
    final LivePlayFragment fragment;

    AttendResultCallback(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onAttendChanged(boolean z) {
        // Only a change to followed is acted on, and only once host data has loaded; an unfollow
        // leaves the attend flag and the fan count as they are.
        if (z && this.fragment.liveGirlBean != null) {
            this.fragment.liveGirlBean.setAttend(1);
            // The fan count is bumped locally, e.g. 120 becomes 121, so the redrawn button shows
            // the new total at once.
            this.fragment.liveGirlBean.setBeauty_fans_num(this.fragment.liveGirlBean.getBeauty_fans_num() + 1);
            this.fragment.updateAttendButton(this.fragment.liveGirlBean);
            this.fragment.sendZhenAi();
        }
    }
}
