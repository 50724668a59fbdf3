/*
 * Opens a medal detail dialog for a tapped medal view, copying the Medal held in the view's tag
 * into the MedalBean form the dialog takes.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import android.view.View;

import com.zenvidor.hongyan.android.common.bean.Medal;
import com.zenvidor.hongyan.android.function.detail.bean.MedalBean;
import com.zenvidor.hongyan.android.view.MedalDialog;

class MedalClickListener implements android.view.View.OnClickListener {
    final OtherUserActivity activity;

    MedalClickListener(OtherUserActivity otheruseractivity) {
        activity = otheruseractivity;
    }

    @Override
    public void onClick(View view) {
        // The tapped view's tag must hold a Medal: another type fails this cast, and a null tag
        // fails at getName.
        Medal medal = (Medal) view.getTag();
        MedalBean medalbean = new MedalBean();
        medalbean.setmName(medal.getName());
        medalbean.setmHave(medal.getHave());
        medalbean.setmDark(medal.getDark());
        medalbean.setmLight(medal.getLight());
        medalbean.setmDescription(medal.getDes());
        // A fresh dialog is built on every tap rather than reused.
        MedalDialog medaldialog = new MedalDialog(activity);
        medaldialog.setMedal(medalbean);
        medaldialog.show();
    }
}
