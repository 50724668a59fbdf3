package com.zenvidor.hongyan.android.function.mine.view;

import android.view.View;

/**
 * On a click of the confirm button, dismisses the dialog, closes the join guide activity through
 * the activity stack, and finishes the host activity.
 */
class SubmitSuccessClickListener implements View.OnClickListener {
    final SubmitSuccessDialog owner;

    SubmitSuccessClickListener(SubmitSuccessDialog o) {
        owner = o;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        owner.jumpToJoinGuide();
        owner.activity.finish();
    }
}
