/*
 * Treats cancelling the submit-success dialog like pressing its button: it dismisses the dialog,
 * finishes the join guide activity, then finishes the dialog's own activity.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.content.DialogInterface;

class SubmitSuccessCancelListener implements DialogInterface.OnCancelListener {
    final SubmitSuccessDialog owner;

    SubmitSuccessCancelListener(SubmitSuccessDialog o) {
        owner = o;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.dismiss();
        owner.jumpToJoinGuide();
        owner.activity.finish();
    }
}
