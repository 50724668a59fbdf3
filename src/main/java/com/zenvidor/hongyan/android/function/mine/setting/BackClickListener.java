/*
 * Closes the settings screen when the title bar's back button is tapped, by finishing
 * SettingActivity.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SettingActivity activity;

    BackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
