/*
 * Opens a profile screen for the conversation's target when the title is tapped. The screen is
 * chosen from the role in the user info captured when the listener was made.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;
import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;

class UserInfoClickListener implements View.OnClickListener {
    final HongyanImUserInfo userInfo;
    final UserInfoCallback outer;

    UserInfoClickListener(UserInfoCallback outer, HongyanImUserInfo userInfo) {
        this.outer = outer;
        this.userInfo = userInfo;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Role 1 opens GirlDetailActivity and role 0 opens OtherUserActivity, both with the
        // fragment's targetId; any other role makes the tap do nothing.
        if (userInfo.getRole() == 1) {
            GirlDetailActivity.start(outer.fragment.getActivity(), this.outer.fragment.targetId);
            return;
        }
        if (userInfo.getRole() == 0) {
            OtherUserActivity.startWithUid(outer.fragment.getActivity(), this.outer.fragment.targetId);
        }
    }
}
