/*
 * Cancel-entry handler that closes the MorePopupWindow through its overridden dismiss, which also
 * restores the activity window's alpha to 1.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MorePopupWindow popup;

    DismissClickListener(MorePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
