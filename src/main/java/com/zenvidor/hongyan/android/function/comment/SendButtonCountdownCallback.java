/*
 * Sets the send button from the comment countdown request. Any nonzero time disables it with the
 * icon_get_code_press background, and zero enables it with the normal background. A failure leaves
 * the button unchanged. A later LiftBanMessageEvent re-enables it in the activity.
 */
package com.zenvidor.hongyan.android.function.comment;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class SendButtonCountdownCallback implements BaseRequest.RequestCallback<Integer> {
    final CommentListActivity activity;

    SendButtonCountdownCallback(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer time) {
        if (time != 0) {
            this.activity.sendButton.setEnabled(false);
            this.activity.sendButton.setBackgroundResource(R.drawable.icon_get_code_press);
        } else {
            this.activity.sendButton.setEnabled(true);
            this.activity.sendButton.setBackgroundResource(R.drawable.comment_send_button);
        }
    }

    @Override
    public void onFailure(RequestError error) {
    }
}
