package com.zenvidor.hongyan.android.function.buy;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button closes the VIP or purchase screen.
 */
class VipBackClickListener implements View.OnClickListener {
    final Activity activity;

    VipBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
