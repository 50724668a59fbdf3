/*
 * Handles the button on the playback error dialog by passing the view's player to the view's
 * completion listener, if one is set.
 */
package com.zenvidor.hongyan.android.function.live;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final ErrorListener listener;

    ErrorDialogClickListener(ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.listener.view.completionListener != null) {
            this.listener.view.completionListener.onCompletion(this.listener.view.mediaPlayer);
        }
    }
}
