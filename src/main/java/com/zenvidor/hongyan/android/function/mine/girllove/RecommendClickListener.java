/*
 * Click listener that starts RecommendBeautyListActivity from the given activity on every click,
 * without finishing the current activity.
 */
package com.zenvidor.hongyan.android.function.mine.girllove;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.function.mine.attent.RecommendBeautyListActivity;

/**
 * The no-data button opens the recommended beauties.
 */
class RecommendClickListener implements View.OnClickListener {
    final Activity activity;

    RecommendClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RecommendBeautyListActivity.class));
    }
}
