/*
 * Click handler that closes the gift dialog's recharge prompt. It reads that field at click time,
 * so the prompt must already exist.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final QianzhiheGiftDialog dialog;
    DismissListener(QianzhiheGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.rechargeDialog.dismiss();
    }
}
