/*
 * Carries popup menu actions back to the activity's canBlacklist flag, which the next popup built
 * on a tap receives: removing the conversation clears it, and a blacklist change sets it.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import com.zenvidor.hongyan.android.function.message.view.MorePopupWindow;

class MoreMenuCallback implements MorePopupWindow.ActionCallback {
    final MoreClickListener owner;

    MoreMenuCallback(MoreClickListener moreclicklistener) {
        owner = moreclicklistener;
    }

    @Override
    public void onConversationRemoved() {
        owner.activity.canBlacklist = false;
    }

    @Override
    public void onBlacklistChanged() {
        owner.activity.canBlacklist = true;
    }
}
