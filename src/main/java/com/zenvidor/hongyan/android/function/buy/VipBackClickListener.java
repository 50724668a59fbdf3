package com.zenvidor.hongyan.android.function.buy;

import android.view.View;

/**
 * The title bar's back button closes the VIP screen.
 */
class VipBackClickListener implements View.OnClickListener {
    final VIPActivity activity;

    VipBackClickListener(VIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
