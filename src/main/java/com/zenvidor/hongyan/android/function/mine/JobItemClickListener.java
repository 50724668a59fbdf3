/*
 * On a job grid tap, enables save, records the tapped position as the job position in
 * CommentDraftManager and refreshes jobAdapter. JobSaveCallback and JobSelectBackListener later
 * read that stored position.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;
import android.widget.AdapterView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.storage.CommentDraftManager;

class JobItemClickListener implements AdapterView.OnItemClickListener {
    final JobSelectActivity activity;

    JobItemClickListener(JobSelectActivity jobSelectActivity) {
        this.activity = jobSelectActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.actionBar.setRightVisibility(0);
        this.activity.actionBar.setRightText(this.activity.getString(R.string.finish), R.id.menu_save, R.color.white);
        this.activity.findViewById(R.id.menu_save).setEnabled(true);
        CommentDraftManager.getInstance(view.getContext()).setJobPosition(position);
        this.activity.jobAdapter.notifyDataSetChanged();
    }
}
