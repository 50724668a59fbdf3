/*
 * Runs whenever the pillow talk dialog is dismissed, including after the chat button click, and
 * resets the application's lastMessage to null.
 */
package com.zenvidor.hongyan.android.function.common;

import android.content.DialogInterface;

import com.zenvidor.hongyan.android.application.sfApplication;

class PillowTalkDismissListener implements DialogInterface.OnDismissListener {
    final PillowTalkDialog dialog;

    PillowTalkDismissListener(PillowTalkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        sfApplication.getInstance().lastMessage = null;
    }
}
