/*
 * Shows a short toast once the pin-to-top request from ConversationDialogItemListener returns; an
 * error shows nothing.
 */
package com.zenvidor.hongyan.android.function.message;

import android.widget.Toast;

import com.zenvidor.hongyan.android.R;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;

class SetTopResultCallback extends RongIMClient.ResultCallback<Boolean> {
    final ConversationDialogItemListener outer;

    SetTopResultCallback(ConversationDialogItemListener outer) {
        this.outer = outer;
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onSuccess(Boolean changeStatus) {
        onSetTopResult(changeStatus);
    }

    public void onSetTopResult(Boolean changeStatus) {
        // The Boolean result is not read; the text follows the held UIConversation's isTop, with
        // true giving the cancel-top string and false the set-top string.
        if (this.outer.conversation.isTop()) {
            // The strings come from the fragment, so it must still be attached when the reply
            // arrives.
            Toast.makeText(RongContext.getInstance(), this.outer.fragment.getString(R.string.rc_conversation_list_popup_cancel_top), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(RongContext.getInstance(), this.outer.fragment.getString(R.string.rc_conversation_list_dialog_set_top), Toast.LENGTH_SHORT).show();
        }
    }

    @Override // io.rong.imlib.RongIMClient.ResultCallback
    public void onError(RongIMClient.ErrorCode e) {
    }
}
