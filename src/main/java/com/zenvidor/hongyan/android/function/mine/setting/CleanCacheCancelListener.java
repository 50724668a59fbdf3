/*
 * Dismisses the clear-cache confirmation dialog built in SettingActivity.onClick when its cancel
 * button is tapped, leaving every cache folder untouched.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import android.view.View;

import com.zenvidor.hongyan.android.function.common.CommonDialog;

class CleanCacheCancelListener implements View.OnClickListener {
    final SettingActivity activity;
    final CommonDialog dialog;

    CleanCacheCancelListener(SettingActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
