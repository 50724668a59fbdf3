/*
 * Handles the cancel and save buttons of InterestSelectActivity. Cancel finishes the activity.
 * Save calls saveInterests, or shows a no-selection toast when selectedIndexes is null.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;

class InterestSelectClickListener implements View.OnClickListener {
    final InterestSelectActivity activity;

    InterestSelectClickListener(InterestSelectActivity interestSelectActivity) {
        this.activity = interestSelectActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_cancel:
                this.activity.finish();
                return;
            case R.id.menu_save:
                // Only null is rejected. An empty set, which InterestSelectChangeListener can
                // store, passes through to saveInterests.
                if (this.activity.selectedIndexes == null) {
                    ToastUtils.showShortToast(R.string.str_interest_noselect_tag);
                    return;
                } else {
                    this.activity.saveInterests();
                    return;
                }
            default:
                return;
        }
    }
}
