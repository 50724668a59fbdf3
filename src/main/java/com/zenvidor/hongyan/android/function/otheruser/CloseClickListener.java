/*
 * Closes the other-user page when the notice dialog's OK button is tapped, reaching the activity
 * through the load callback that created this listener.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final UserLoadCallback owner;

    CloseClickListener(UserLoadCallback userloadcallback) {
        owner = userloadcallback;
    }

    @Override
    public void onClick(View view) {
        owner.activity.finish();
    }
}
