/*
 * Applies the server's answer to a call-status change. On success it flips the dialog's status
 * button to the new state and tells the listener the toggle happened. On failure the button keeps
 * its state and the listener hears false. Both paths report the dialog's current call type.
 */
package com.zenvidor.hongyan.android.function.message.view;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class TalkStatusCallback implements BaseRequest.RequestCallback<String> {
    final TalkStatusDialog dialog;
    TalkStatusCallback(TalkStatusDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String item) {
        dialog.statusButton.setSelected(!dialog.statusButton.isSelected());
        if (dialog.statusListener != null) {
            dialog.statusListener.onStatusChanged(true, dialog.callType);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        if (dialog.statusListener != null) {
            dialog.statusListener.onStatusChanged(false, dialog.callType);
        }
    }
}
