/*
 * Retry dialog click handler: closes the dialog, then asks the conversation fragment to load its
 * message list again.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    final ImConversationFragment fragment;

    DismissClickListener(ImConversationFragment imconversationfragment) {
        super();
        this.fragment = imconversationfragment;
    }

    public void onClick(View v) {
        fragment.retryDialog.dismiss();
        this.fragment.loadMessageList();
    }
}
