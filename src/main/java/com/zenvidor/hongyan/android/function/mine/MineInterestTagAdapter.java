/*
 * Turns each interest string into a TextView tag for the fragment's flow layout.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zhy.view.flowlayout.FlowLayout;

class MineInterestTagAdapter extends com.zhy.view.flowlayout.TagAdapter<String> {


    final MineFragment fragment;

    MineInterestTagAdapter(MineFragment fragment, String[] strings) {
        super(strings);
        this.fragment = fragment;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // The view is inflated against fragment.interestFlowLayout, not the parent argument, to
        // get its layout params. Passing false leaves adding the view to the FlowLayout itself.
        TextView interestTv = (TextView) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.interest_tag_tv,
                fragment.interestFlowLayout, false);
        interestTv.setText(s);
        return interestTv;
    }
}
