/*
 * Listens to the talk status dialog. A change reported as a toggle updates the fragment's call
 * visibility, and every other change does nothing.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.function.message.view.TalkStatusDialog;

class TalkStatusChangeListener implements TalkStatusDialog.StatusChangeListener {
    final MessageFragment fragment;

    TalkStatusChangeListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusChanged(boolean istoggle, int type) {
        if (istoggle) {
            fragment.updateCallVisibility();
        }
    }
}
