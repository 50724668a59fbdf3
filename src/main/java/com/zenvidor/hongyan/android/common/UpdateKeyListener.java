/*
 * Key listener for the update dialog that treats any key on a forced update as leaving the app. It
 * closes the dialog and sets the exit flag on ActivityStack.
 */
package com.zenvidor.hongyan.android.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zenvidor.hongyan.android.activity.ActivityStack;

class UpdateKeyListener implements DialogInterface.OnKeyListener {
    final UpdateChecker checker;

    UpdateKeyListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // onKey fires for both key down and key up; the first call dismisses, so isShowing fails
        // on the second.
        if (checker.versionBean != null && checker.dialog.isShowing() && checker.versionBean.getForce() == 1) {
            checker.dialog.dismiss();
            ActivityStack.getInstance().setExit(true);
        }
        // Returns false so the dialog's own key handling still runs.
        return false;
    }
}
