/*
 * Sets the save button state each time the tag selection changes. Save is enabled when something
 * is selected and it differs from the indexes that the "hobbys" extra maps to within tags. It is
 * also enabled when there is no "hobbys" extra and something is selected. Otherwise save is dimmed
 * and disabled.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.zenvidor.hongyan.android.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Set;

class InterestSelectChangeListener implements TagFlowLayout.OnSelectListener {
    final InterestSelectActivity activity;

    InterestSelectChangeListener(InterestSelectActivity interestSelectActivity) {
        this.activity = interestSelectActivity;
    }

    @Override
    public void onSelected(Set<Integer> selectPosSet) {
        // Stored first so that the click and max listeners read the latest set.
        this.activity.selectedIndexes = selectPosSet;
        // Example: "hobbys" maps to {0,3}. Selecting {0,3} disables save, {0} enables it, and an
        // empty set disables it.
        if (this.activity.selectedIndexes.size() > 0 && this.activity.getIntent().getStringArrayExtra("hobbys") != null && !this.activity.findSelectedIndexes(this.activity.tags, this.activity.getIntent().getStringArrayExtra("hobbys")).equals(this.activity.selectedIndexes)) {
            this.activity.actionBar.setRightVisibility(0);
            this.activity.actionBar.setRightText(this.activity.getString(R.string.finish), R.id.menu_save, R.color.white);
            this.activity.findViewById(R.id.menu_save).setEnabled(true);
        } else if (this.activity.getIntent().getStringArrayExtra("hobbys") == null && this.activity.selectedIndexes.size() > 0) {
            this.activity.actionBar.setRightVisibility(0);
            this.activity.actionBar.setRightText(this.activity.getString(R.string.finish), R.id.menu_save, R.color.white);
            this.activity.findViewById(R.id.menu_save).setEnabled(true);
        } else {
            this.activity.actionBar.setRightVisibility(0);
            this.activity.actionBar.setRightText(this.activity.getString(R.string.finish), R.id.menu_save, R.color.white_transparent_30_percent);
            this.activity.findViewById(R.id.menu_save).setEnabled(false);
        }
    }
}
