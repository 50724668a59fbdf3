/*
 * Confirm handler for the recharge prompt. It closes the prompt first, then opens the wallet
 * screen using the gift dialog's stored context.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.function.mine.mywallet.MyWalletActivity;

class OpenWalletListener implements View.OnClickListener {
    final QianzhiheGiftDialog dialog;
    OpenWalletListener(QianzhiheGiftDialog outterDialog) {
        this.dialog = outterDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.rechargeDialog.dismiss();
        Intent intent = new Intent(dialog.context, MyWalletActivity.class);
        dialog.context.startActivity(intent);
    }
}
