/*
 * Handles the picker's cancel and OK buttons. Cancel dismisses the dialog. OK either sends the
 * value chosen for the current pickerType to the server through submitUpdate or, for type 5, hands
 * it straight to the callback with no request. OK itself does not dismiss the dialog.
 */
package com.zenvidor.hongyan.android.view;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.account.AccountManager;

class PickerClickListener implements View.OnClickListener {

    final PickerDialog dialog;

    PickerClickListener(PickerDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_cancel:
                dialog.dismiss();
                break;

            case R.id.tv_ok:
                if (dialog.pickerType == 1) {
                    dialog.submitUpdate("height", String.valueOf(dialog.height));
                } else if (dialog.pickerType == 2) {
                    dialog.submitUpdate("income", dialog.income);
                } else if (dialog.pickerType == 3) {
                    dialog.submitUpdate("birthday", dialog.birthday);
                } else if (dialog.pickerType == 4) {
                    // Default-role accounts send a single "city" field joined as province-city,
                    // for example 广东-广州. Other roles send two requests, so the callback hears from
                    // each.
                    if (AccountManager.getInstance().isRoleDefault()) {
                        dialog.submitUpdate("city", dialog.province + "-" + dialog.city);
                    } else {
                        dialog.submitUpdate("province", dialog.province);
                        dialog.submitUpdate("city", dialog.city);
                    }
                } else if (dialog.pickerType == 5) {
                    // callback must have been set through setCallback before this button is
                    // pressed.
                    dialog.callback.onSuccess(dialog.income);
                }
                break;
        }
    }
}
