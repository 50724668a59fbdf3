/*
 * Swallows Back key events with a repeat count of 0 on a dialog, so Back does not close it; other
 * keys and auto-repeated Back events pass through.
 */
package com.zenvidor.hongyan.android.function.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final CommonDialog dialog;

    BackKeyListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}
