/*
 * Click handler that finishes the given SystemMessageActivity on any click, whichever view it is
 * attached to.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SystemMessageActivity activity;

    BackClickListener(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
