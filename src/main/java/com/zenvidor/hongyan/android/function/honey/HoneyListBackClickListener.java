/*
 * Click listener that finishes the given HoneyListActivity on any click, whichever view it is
 * attached to.
 */
package com.zenvidor.hongyan.android.function.honey;

import android.view.View;

class HoneyListBackClickListener implements View.OnClickListener {
    final HoneyListActivity activity;

    HoneyListBackClickListener(HoneyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
