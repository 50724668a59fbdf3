/*
 * Click listener that finishes the GirlDetailActivity it was built with.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final GirlDetailActivity detailActivity;

    CloseClickListener(GirlDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onClick(View view) {
        this.detailActivity.finish();
    }
}
