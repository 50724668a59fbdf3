/*
 * Handles the next item on the phone-binding screen. It checks that the phone, code and password
 * are filled in, in that order, and only then disables the item and sends the bind request.
 * BindPhoneActivity re-enables the item when an AccountBindEvent arrives.
 */
package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.mine.request.AccountBindRequest;
import com.zenvidor.hongyan.android.utils.ToastUtils;

class BindPhoneNextListener implements View.OnClickListener {
    final BindPhoneActivity activity;

    BindPhoneNextListener(BindPhoneActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {

        // The first empty field wins: with all three empty, only the phone tip is shown.
        if (activity.phoneInput.getText().toString() == null || activity.phoneInput.getText().toString().equals("")) {
            ToastUtils.showShortToast(activity.getString(R.string.str_inputphonenumber_tip));
            return;
        }
        if (activity.codeInput.getText().toString() == null
                || activity.codeInput.getText().toString().equals("")) {
            ToastUtils.showShortToast(activity.getString(R.string.str_inputvalidcode_tip));
            return;
        }
        if (activity.passwordInput.getText().toString() == null
                || activity.passwordInput.getText().toString().equals("")) {
            ToastUtils.showShortToast(activity.getString(R.string.str_inputpwd_tip));
            return;
        }
        // Disabling next before sending keeps a second tap from sending another request while this
        // one is pending.
        activity.findViewById(R.id.menu_next).setEnabled(false);
        // The phone and code are trimmed, but the password is sent as typed, so its spaces count.
        AccountBindRequest request = new AccountBindRequest(ApiConfig.buildUrl("useraccountbind"),
                "mobile2",
                activity.phoneInput.getText().toString().trim(),
                activity.codeInput.getText().toString().trim(),
                activity.passwordInput.getText().toString(),
                1);
        request.execute();
    }
};
