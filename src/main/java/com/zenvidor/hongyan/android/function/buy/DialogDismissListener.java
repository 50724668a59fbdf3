/*
 * Closes the purchase success dialog when its confirm button is clicked; BuyResultCallback
 * attaches it to that dialog.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final VipSuccessDialog dialog;
    final BuyResultCallback parent;

    DialogDismissListener(BuyResultCallback parent, VipSuccessDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
