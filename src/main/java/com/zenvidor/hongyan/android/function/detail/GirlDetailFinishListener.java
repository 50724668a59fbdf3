/*
 * Click listener that finishes the GirlDetailActivity it holds, like CloseClickListener.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.view.View;

class GirlDetailFinishListener implements View.OnClickListener {
    final GirlDetailActivity detailActivity;

    GirlDetailFinishListener(GirlDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onClick(View view) {
        this.detailActivity.finish();
    }
}
