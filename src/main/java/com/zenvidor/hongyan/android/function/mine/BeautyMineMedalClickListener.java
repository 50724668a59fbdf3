/*
 * Shows a MedalDialog for the medal that was tapped. The medal is read from the clicked view's
 * tag.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.common.bean.Medal;
import com.zenvidor.hongyan.android.view.MedalDialog;

class BeautyMineMedalClickListener implements View.OnClickListener {


    final BeautyMineFragment fragment;

    BeautyMineMedalClickListener(BeautyMineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The view must have a Medal set as its tag. Any other tag type makes this cast throw.
        Medal medal = (Medal) v.getTag();
        MedalDialog medalDialog = new MedalDialog(fragment.getActivity());
        medalDialog.setMedal(medal);
        medalDialog.show();
    }
}
