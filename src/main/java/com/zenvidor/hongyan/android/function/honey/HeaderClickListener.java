/*
 * Opens GirlDetailActivity for the owning list's beautyUid when the ranked list's header view is
 * tapped, reading the id only at click time.
 */
package com.zenvidor.hongyan.android.function.honey;

import android.view.View;

import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;

class HeaderClickListener implements View.OnClickListener {
    private final HoneyListActivity activity;

    HeaderClickListener(HoneyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GirlDetailActivity.start(activity, activity.beautyUid);
    }
}
