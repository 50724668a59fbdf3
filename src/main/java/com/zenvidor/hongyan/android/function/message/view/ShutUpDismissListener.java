/*
 * Dismisses the given ShutUpDialog when the view it is attached to is clicked.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.view.View;

//View.OnClickListener
class ShutUpDismissListener implements View.OnClickListener {

    final ShutUpDialog dialog;

    ShutUpDismissListener(ShutUpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
