/*
 * Closes the profile-completion screen when the view it is attached to is clicked.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

class PerfectInfoFinishListener implements View.OnClickListener {
    final PerfectInfoActivity activity;

    PerfectInfoFinishListener(final PerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
