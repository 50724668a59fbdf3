/*
 * Click listener that finishes the given HoneyActivity on any click, whichever view it is attached
 * to.
 */
package com.zenvidor.hongyan.android.function.honey;

import android.view.View;

class HoneyBackClickListener implements View.OnClickListener {
    final HoneyActivity activity;

    HoneyBackClickListener(HoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
