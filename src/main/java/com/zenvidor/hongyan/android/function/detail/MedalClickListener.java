/*
 * Shows a MedalDialog for the medal stored as the tapped view's tag. Every view given this
 * listener must therefore carry a MedalBean tag, because any other tag type fails the cast.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.view.View;

import com.zenvidor.hongyan.android.function.detail.bean.MedalBean;
import com.zenvidor.hongyan.android.view.MedalDialog;

class MedalClickListener implements View.OnClickListener {
    final GirlDetailActivity detailActivity;

    MedalClickListener(GirlDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onClick(View view) {
        MedalBean medal = (MedalBean)view.getTag();
        MedalDialog dialog = new MedalDialog(this.detailActivity);
        dialog.setMedal(medal);
        dialog.show();
    }
}
