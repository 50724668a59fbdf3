/*
 * Back-button handler for JobSelectActivity. When CommentDraftManager holds a job position other
 * than -1, it saves the job instead of leaving at once; -1 means nothing is picked, so it simply
 * finishes.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.storage.CommentDraftManager;

class JobSelectBackListener implements View.OnClickListener {
    final JobSelectActivity activity;

    JobSelectBackListener(JobSelectActivity jobSelectActivity) {
        this.activity = jobSelectActivity;
    }

    @Override
    public void onClick(View v) {
        if (CommentDraftManager.getInstance(this.activity).getJobPosition() != -1) {
            this.activity.saveJob();
        } else {
            this.activity.finish();
        }
    }
}
