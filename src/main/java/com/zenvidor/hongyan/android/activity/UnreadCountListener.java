/*
 * IM unread-count listener for either home screen. It picks MainActivity's chatBadge or
 * BeautyMainActivity's messageBadge, whichever screen it was built with, and updates that badge; a
 * null badge is left alone.
 */
package com.zenvidor.hongyan.android.activity;

import com.zenvidor.hongyan.android.view.BadgeView;

import io.rong.imkit.RongIM;

/**
 * Shows the IM unread count on the message tab's badge: above 99 as "99+", 0 hides it.
 */
class UnreadCountListener implements RongIM.OnReceiveUnreadCountChangedListener {
    final MainActivity mainActivity;
    final BeautyMainActivity beautyActivity;

    UnreadCountListener(MainActivity activity) {
        this.mainActivity = activity;
        this.beautyActivity = null;
    }

    UnreadCountListener(BeautyMainActivity activity) {
        this.mainActivity = null;
        this.beautyActivity = activity;
    }

    @Override
    public void onMessageIncreased(int count) {
        BadgeView badge = mainActivity != null ? mainActivity.chatBadge : beautyActivity.messageBadge;
        if (badge == null) {
            return;
        }
        if (count > 0) {
            // For example, a count of 7 shows "7" and a count of 150 shows "99+".
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.show();
        } else {
            badge.hide();
        }
    }
}
