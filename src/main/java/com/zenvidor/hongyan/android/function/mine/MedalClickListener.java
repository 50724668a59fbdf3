/*
 * Shows a new MedalDialog for the Medal stored as the clicked view's tag. The tag must be a Medal,
 * or null, for the cast to succeed.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.common.bean.Medal;
import com.zenvidor.hongyan.android.view.MedalDialog;

class MedalClickListener implements View.OnClickListener {
    final MineFragment fragment;

    MedalClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onClick(View v) {
        Medal medal = (Medal) v.getTag();
        MedalDialog dialog = new MedalDialog(this.fragment.getActivity());
        dialog.setMedal(medal);
        dialog.show();
    }
}
