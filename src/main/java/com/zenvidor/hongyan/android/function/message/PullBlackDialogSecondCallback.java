/*
 * On success, shows the ImConversationFragment's progressDialog with str_you_haved_pull_black_2 as
 * its tips; failures do nothing.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.utils.net.RequestCallback;

class PullBlackDialogSecondCallback implements RequestCallback<Integer> {
    final ImConversationFragment fragment;

    PullBlackDialogSecondCallback(ImConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(RequestError error) {
    }

    @Override
    public void onSuccess(Integer integer) {
        if (!this.fragment.progressDialog.isShowing()) {
            // show() runs before setTips, so the text is set on a dialog that is already visible.
            this.fragment.progressDialog.show();
            this.fragment.progressDialog.setTips(R.string.str_you_haved_pull_black_2);
        }
    }
}
