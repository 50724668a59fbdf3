/*
 * Click listener that finishes HongYanVIPActivity, ignoring which view was clicked.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

class HongYanVipCloseListener implements View.OnClickListener {
    final HongYanVIPActivity activity;

    HongYanVipCloseListener(HongYanVIPActivity hongYanVIPActivity) {
        this.activity = hongYanVIPActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
