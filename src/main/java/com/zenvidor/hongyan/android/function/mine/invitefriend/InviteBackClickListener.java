/*
 * Click listener that finishes the InviteFriendActivity it was built with, bypassing any
 * onBackPressed handling in that activity.
 */
package com.zenvidor.hongyan.android.function.mine.invitefriend;

import android.view.View;

class InviteBackClickListener implements View.OnClickListener {
    final InviteFriendActivity activity;

    InviteBackClickListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
