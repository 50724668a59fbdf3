/*
 * Click handler that finishes the given ImFullScreenImageActivity on any click, without checking
 * which view was clicked.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ImFullScreenImageActivity activity;

    CloseClickListener(ImFullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
