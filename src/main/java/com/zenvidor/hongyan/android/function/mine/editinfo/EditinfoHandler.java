/*
 * Reopens the photo dialog, with no title, when a message with code 1000 arrives.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.os.Handler;
import android.os.Message;

class EditinfoHandler extends Handler {
    final EditinfoActivity activity;

    EditinfoHandler(EditinfoActivity editinfoActivity) {
        this.activity = editinfoActivity;
    }

    @Override
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        // Skipped when the activity has no context, is finishing, or already shows a photo dialog,
        // so repeated messages do not stack dialogs.
        if (message.what == 1000 && this.activity.context != null && !this.activity.isFinishing() && (this.activity.photoDialog == null || !this.activity.photoDialog.isShowing())) {
            this.activity.showPhotoDialog(null, false, null);
        }
    }
}
