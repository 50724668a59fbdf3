/*
 * Handles the birthday picker's request result. On success it shows a toast, writes the dialog's
 * birthday string into both the activity's label and its UserBean, dismisses the dialog and calls
 * updateNextButton, so the label no longer counts as unset. On failure it shows a toast and
 * dismisses the dialog without touching the label or the bean.
 */
package com.zenvidor.hongyan.android.function.account.register;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.PickerDialog;

class BirthdayPickCallback implements BaseRequest.RequestCallback {
    final RegisterInfoActivity activity;
    final PickerDialog dialog;

    BirthdayPickCallback(RegisterInfoActivity activity, PickerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object obj) {
        ToastUtils.showShortToast(R.string.str_upload_success);
        activity.birthdayText.setText(dialog.birthday);
        activity.userBean.setBirthday(dialog.birthday);
        dialog.dismiss();
        activity.updateNextButton();
    }

    @Override
    public void onFailure(RequestError requestError) {
        ToastUtils.showShortToast(R.string.str_upload_failure);
        dialog.dismiss();
    }
}
