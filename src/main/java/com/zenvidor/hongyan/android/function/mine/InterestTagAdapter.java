/*
 * Builds the view for each interest string shown in the TagFlowLayout.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

class InterestTagAdapter extends TagAdapter<String> {
    final InterestSelectActivity activity;

    InterestTagAdapter(InterestSelectActivity interestSelectActivity, List list) {
        super(list);
        this.activity = interestSelectActivity;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // Inflated with the activity's tagFlowLayout as layout parent but not attached, so
        // TagFlowLayout itself adds the view; the parent argument goes unused.
        TextView tv = (TextView) LayoutInflater.from(this.activity.context).inflate(R.layout.interest_tag_tv_select, this.activity.tagFlowLayout, false);
        tv.setText(s);
        return tv;
    }
}
