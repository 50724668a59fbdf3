/*
 * Click handler given to the blacklist ConfirmDialog: only the suer_btn click starts
 * deleteConversation, which sends the blacklist-add request, and any other view id is ignored.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.view.View;

import com.zenvidor.hongyan.android.R;

//确认拉黑
class ConfirmClickListener implements View.OnClickListener {
    final MorePopupWindow popup;

    ConfirmClickListener(MorePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suer_btn:
                // The confirm dialog is not closed here; RemoveConversationCallback dismisses it
                // only when the request succeeds.
                popup.deleteConversation();
                break;
            default:
                break;
        }
    }
}
