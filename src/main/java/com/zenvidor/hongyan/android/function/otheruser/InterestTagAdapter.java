/*
 * Feeds the profile's interest strings into a FlowLayout, turning each string into its own
 * TextView inflated from the tag layout.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

class InterestTagAdapter extends TagAdapter<String> {
    final OtherUserActivity activity;

    InterestTagAdapter(OtherUserActivity otheruseractivity, String tags[]) {
        super(tags);
        activity = otheruseractivity;
    }

    @Override
    public View getView(FlowLayout flowlayout, int i, String s) {
        // Inflating against interestFlowLayout with attachToRoot false gives the TextView that
        // parent's layout params but leaves adding it to the FlowLayout; the passed flowlayout and
        // position are not read.
        TextView textview = (TextView) LayoutInflater.from(activity.context).inflate(R.layout.interest_tag_tv, activity.interestFlowLayout, false);
        textview.setText(s);
        return textview;
    }
}
