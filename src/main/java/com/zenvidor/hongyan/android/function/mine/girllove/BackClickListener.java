/*
 * Click listener that finishes whichever Activity it was given, not tied to any one screen type.
 */
package com.zenvidor.hongyan.android.function.mine.girllove;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
