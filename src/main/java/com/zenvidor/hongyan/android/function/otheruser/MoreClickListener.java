package com.zenvidor.hongyan.android.function.otheruser;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.message.view.MorePopupWindow;

class MoreClickListener implements android.view.View.OnClickListener {
    final OtherUserActivity activity;

    MoreClickListener(OtherUserActivity otheruseractivity) {
        activity = otheruseractivity;
    }

    @Override
    public void onClick(View view) {
        // The user arrives asynchronously, so taps before loading finishes do nothing.
        if (view.getId() == R.id.menu_more && activity.user != null) {
            // A new popup is built per tap from the current canBlacklist value, so later flag
            // changes apply on the next open.
            activity.bottomMenu = new MorePopupWindow(activity, activity.user.getUid(),
                    activity.user.getNickname(), activity.otherRootLayout, false, activity.canBlacklist);
            activity.bottomMenu.setActionCallback(new MoreMenuCallback(this));
            activity.bottomMenu.show(activity, activity.otherRootLayout);
        }
    }
}
