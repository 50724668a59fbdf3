/*
 * Tag-click hook that warns when a tag is tapped while five are already selected and that tag is
 * not one of them. It returns true in every case.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

class InterestSelectMaxListener implements TagFlowLayout.OnTagClickListener {
    final InterestSelectActivity activity;

    InterestSelectMaxListener(InterestSelectActivity interestSelectActivity) {
        this.activity = interestSelectActivity;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Example: with {0,1,2,3,4} selected, tapping 6 shows the toast and tapping 2 does not.
        // selectedIndexes must be non-null here.
        if (this.activity.selectedIndexes.size() != 5 || this.activity.selectedIndexes.contains(position)) {
            return true;
        }
        ToastUtils.showShortToast(R.string.str_addinterest_max_tag);
        return true;
    }
}
