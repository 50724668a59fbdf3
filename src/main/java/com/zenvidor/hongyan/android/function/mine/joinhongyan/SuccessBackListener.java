/*
 * Click listener that finishes SubmitSuccessActivity; SuccessOkListener does the same, so both
 * buttons just close the screen.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import android.view.View;

class SuccessBackListener implements View.OnClickListener {
    final SubmitSuccessActivity activity;

    SuccessBackListener(SubmitSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
