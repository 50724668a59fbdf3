/*
 * Handles player errors. It logs both codes, sets the view's current and target states to -1, and
 * hides the controls. Unless the view's own error listener returns true, it shows an alert that
 * cannot be cancelled, and the alert's button reports completion.
 */
package com.zenvidor.hongyan.android.function.live;

import android.app.AlertDialog;
import android.util.Log;

import com.zenvidor.hongyan.android.R;
import com.qukan.playsdk.IMediaPlayer;
import com.qukan.playsdk.QLog;

class ErrorListener implements IMediaPlayer.OnErrorListener {
    final VideoPlayerView view;

    ErrorListener(VideoPlayerView view) {
        this.view = view;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.i("cdc", String.format("Error: %d, %d", new Object[]{Integer.valueOf(what), Integer.valueOf(extra)}));
        QLog.i("Error: %d, %d", Integer.valueOf(what), Integer.valueOf(extra));
        this.view.currentState = -1;
        this.view.targetState = -1;
        if (this.view.mediaController != null) {
            this.view.mediaController.autoHide();
        }
        // The dialog needs the view attached to a window, so with no window token it is skipped.
        if ((this.view.errorListener == null || !this.view.errorListener.onError(this.view.mediaPlayer, what, extra)) && this.view.getWindowToken() != null) {
            // Code 200 selects the progressive-playback message; every other code gets the generic
            // text.
            int messageId = what == 200 ? R.string.qk_error_text_invalid_progressive_playback : R.string.qk_error_text_unknown;
            new AlertDialog.Builder(this.view.context).setTitle(R.string.qk_error_title).setMessage(messageId).setPositiveButton(R.string.qk_error_button, new ErrorDialogClickListener(this)).setCancelable(false).show();
        }
        return true;
    }
}
