/*
 * Cancel finishes the activity. Save calls saveJob directly, without the -1 position check that
 * JobSelectBackListener makes.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.R;

class JobSelectClickListener implements View.OnClickListener {
    final JobSelectActivity activity;

    JobSelectClickListener(JobSelectActivity jobSelectActivity) {
        this.activity = jobSelectActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_cancel:
                this.activity.finish();
                return;
            case R.id.menu_save:
                this.activity.saveJob();
                return;
            default:
                return;
        }
    }
}
