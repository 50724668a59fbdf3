/*
 * Handles the confirm click on the profile prompt. It dismisses the dialog first, then starts
 * PerfectInfoActivity from the banner's context, passing the banner's user bean under the
 * "userbean" extra.
 */
package com.zenvidor.hongyan.android.function.detail.view;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.function.mine.editinfo.PerfectInfoActivity;
import com.zenvidor.hongyan.android.view.PromptDialog;

class PerfectInfoClickListener implements View.OnClickListener {
    final DetailBannerItemView banner;
    final PromptDialog dialog;

    PerfectInfoClickListener(DetailBannerItemView banner, PromptDialog dialog) {
        this.banner = banner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(banner.context, PerfectInfoActivity.class);
        intent.putExtra("userbean", banner.userBean);
        banner.context.startActivity(intent);
    }
}
