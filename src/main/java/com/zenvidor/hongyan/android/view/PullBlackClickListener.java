/*
 * Closes the message dialog first and then forwards the same clicked view to its confirm listener,
 * but only when one has been set.
 */
package com.zenvidor.hongyan.android.view;

import android.view.View;

class PullBlackClickListener implements View.OnClickListener {

    final MessageDialog dialog;

    PullBlackClickListener(MessageDialog dialog) {

        this.dialog= dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        if(dialog.confirmListener!=null){
            dialog.confirmListener.onClick(v);
        }
    }
}
