package com.zenvidor.hongyan.android.function.message;

import android.content.DialogInterface;

/**
 * Finishes the conversation fragment's hosting activity whenever the dialog this listener is
 * attached to is dismissed, whether by a button, the back key or code.
 */
class ExitOnDismissListener implements DialogInterface.OnDismissListener {
    final ImConversationFragment fragment;

    ExitOnDismissListener(ImConversationFragment imconversationfragment) {
        super();
        this.fragment = imconversationfragment;
    }

    public void onDismiss(DialogInterface dialog) {
        this.fragment.getActivity().finish();
    }
}
