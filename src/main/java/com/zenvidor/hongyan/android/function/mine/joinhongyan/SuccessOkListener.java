/*
 * Click listener that finishes SubmitSuccessActivity, the same as SuccessBackListener, so both
 * buttons simply close the screen.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import android.view.View;

class SuccessOkListener implements View.OnClickListener {
    final SubmitSuccessActivity activity;

    SuccessOkListener(SubmitSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
