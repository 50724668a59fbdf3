/*
 * Finishes the activity hosting a NotMoneyDialog whenever the dialog is dismissed, whether by one
 * of its buttons or any other dismissal.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final NotMoneyDialog dialog;

    FinishOnDismissListener(NotMoneyDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The dialog's context must be an Activity, otherwise the cast throws ClassCastException.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((Activity) this.dialog.context).finish();
    }
}
