/*
 * Handles both buttons of a BalanceAlertDialog. Cancel only dismisses it. Confirm dismisses it and
 * starts ChargeActivity with the dialog's context, target id and amount, passing true. Other view
 * ids are ignored.
 */
package com.zenvidor.hongyan.android.function.common;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.ChargeActivity;

class BalanceAlertClickListener implements View.OnClickListener {
    final BalanceAlertDialog dialog;

    BalanceAlertClickListener(BalanceAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_ok:
                dialog.dismiss();
                ChargeActivity.start(this.dialog.context, this.dialog.targetId, this.dialog.amount, true);
        }
    }
}
