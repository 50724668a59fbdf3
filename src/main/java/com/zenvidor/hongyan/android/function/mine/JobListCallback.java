/*
 * Receives the job list, stores it in activity.jobs and binds jobAdapter to the grid. On failure
 * only a toast is shown.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class JobListCallback implements BaseRequest.RequestCallback<List<String>> {
    final JobSelectActivity activity;

    JobListCallback(JobSelectActivity jobSelectActivity) {
        this.activity = jobSelectActivity;
    }

    @Override
    public void onSuccess(List<String> list) {
        this.activity.jobs = list;
        // The first entry is dropped before display, so grid position 0 is the list's second item.
        // Positions stored by JobItemClickListener index into this shortened list.
        this.activity.jobs.remove(0);
        this.activity.jobAdapter.setData(this.activity.jobs);
        this.activity.gridView.setAdapter(this.activity.jobAdapter);
        this.activity.jobAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
