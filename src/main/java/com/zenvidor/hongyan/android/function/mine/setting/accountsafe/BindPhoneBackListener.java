/*
 * Closes the phone-binding screen when the title bar's back button is tapped, using the activity
 * passed in at construction.
 */
package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

import android.view.View;

class BindPhoneBackListener implements View.OnClickListener {

    final BindPhoneActivity activity;
    BindPhoneBackListener(BindPhoneActivity bindPhoneBackListener) {
        this.activity = bindPhoneBackListener;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
