package com.zenvidor.hongyan.android.function.mine.girllove;

import android.app.Activity;
import android.view.View;

import com.zenvidor.hongyan.android.activity.MainActivity;

/**
 * The no-data button: the home screen, which opens on the recommended beauties.
 */
class RecommendClickListener implements View.OnClickListener {
    final Activity activity;

    RecommendClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.start(activity);
        activity.finish();
    }
}
