/*
 * Supplies one TextView per interest string to a flow layout, inflating interest_tag_tv for each
 * tag and setting its text.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

class InterestTagAdapter extends TagAdapter<String> {
    final PerfectInfoActivity activity;

    InterestTagAdapter(PerfectInfoActivity activity, List list) {
        super(list);
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout flowLayout, int position, String s) {
        // Passing interestFlow with attachToRoot false gives the view the flow layout's layout
        // params without adding it. The layout's root must be a TextView for the cast to work.
        final TextView textView = (TextView)LayoutInflater.from(this.activity.context).inflate(R.layout.interest_tag_tv, this.activity.interestFlow, false);
        textView.setText(s);
        return textView;
    }
}
