/*
 * Click listener that finishes the EditinfoActivity given at construction; the click skips any
 * onBackPressed handling in that activity.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

class EditinfoBackListener implements View.OnClickListener {
    final EditinfoActivity activity;

    EditinfoBackListener(EditinfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
