/*
 * Uses an explicit Intent, so RecommendBeautyListActivity opens on top and the follow screen stays
 * underneath.
 */
package com.zenvidor.hongyan.android.function.mine.attent;

import android.content.Intent;
import android.view.View;

/**
 * The empty follow list's button opens the recommended beauties.
 */
class RecommendClickListener implements View.OnClickListener {
    final AttentListActivity activity;

    RecommendClickListener(AttentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RecommendBeautyListActivity.class));
    }
}
