/*
 * Confirm handler for a prompt dialog: it closes the dialog first, then opens PerfectInfoActivity
 * with the activity's current userBean under the "userbean" extra.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.function.mine.editinfo.PerfectInfoActivity;
import com.zenvidor.hongyan.android.view.PromptDialog;

class PerfectInfoClickListener implements View.OnClickListener {
    final FullscreenActivity activity;
    final PromptDialog dialog;

    PerfectInfoClickListener(FullscreenActivity fullscreenActivity, PromptDialog promptDialog) {
        this.activity = fullscreenActivity;
        this.dialog = promptDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        Intent intent = new Intent(this.activity, PerfectInfoActivity.class);
        intent.putExtra("userbean", this.activity.userBean);
        this.activity.startActivity(intent);
    }
}
