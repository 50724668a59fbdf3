/*
 * After a successful request, shows the ImConversationFragment's progressDialog with the first
 * pull-black text. Failures are ignored, and the Integer value is not read.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.utils.net.RequestCallback;

class PullBlackDialogCallback implements RequestCallback<Integer> {
    final ImConversationFragment fragment;

    PullBlackDialogCallback(ImConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(RequestError error) {
    }

    @Override
    public void onSuccess(Integer integer) {
        // The isShowing check keeps a repeated result from showing the dialog again or replacing
        // its tips.
        if (!this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.show();
            this.fragment.progressDialog.setTips(R.string.str_you_haved_pull_black);
        }
    }
}
