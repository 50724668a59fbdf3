/*
 * Cancel-button listener for the update dialog that closes it and does nothing else.
 */
package com.zenvidor.hongyan.android.common;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UpdateChecker checker;

    DismissClickListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(View view) {
        // The dialog is created before this listener is attached, so it is set when clicked.
        checker.dialog.dismiss();
    }
}
