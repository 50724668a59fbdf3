package com.zenvidor.hongyan.android.function.message;

import android.content.DialogInterface;

/**
 * Closes the activity that hosts the conversation fragment as soon as the dialog carrying this
 * listener is dismissed, however that dismissal happens.
 */
class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final ImConversationFragment fragment;

    FinishOnDismissListener(ImConversationFragment imconversationfragment) {
        super();
        this.fragment = imconversationfragment;
    }

    public void onDismiss(DialogInterface dialog) {
        this.fragment.getActivity().finish();
    }
}
