/*
 * Closes the profile screen when the title bar's back control is tapped.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final OtherUserActivity activity;

    BackClickListener(OtherUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
