/*
 * Success handler for the blacklist add request from deleteConversation: it closes the confirm
 * dialog, removes the private RongIM conversation with the target, finishes the activity if
 * finishOnRemove is set, then notifies ActionCallback and OnDeletedListener if they are present.
 * On failure only a toast is shown and the confirm dialog stays open.
 */
package com.zenvidor.hongyan.android.function.message.view;

import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class RemoveConversationCallback implements BaseRequest.RequestCallback<Integer> {
    final MorePopupWindow popup;
    final String userId;

    RemoveConversationCallback(MorePopupWindow popup, String userId) {
        this.popup = popup;
        this.userId = userId;
    }

    @Override
    public void onSuccess(Integer result) {
        ToastUtil.show("");
        // confirmDialog was set by showConfirmDialog, which comes before this request on the menu
        // path.
        popup.confirmDialog.dismiss();
        // A null callback means no result of the removal comes back.
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, popup.targetId, null);
        if (popup.finishOnRemove) {
            popup.activity.finish();
        }
        // The listeners still run after finish() has been called on the activity.
        if (popup.actionCallback != null) {
            popup.actionCallback.onConversationRemoved();
        }
        if (popup.deleteListener != null) {
            popup.deleteListener.onDeleted(userId);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtil.show("");
    }
}
