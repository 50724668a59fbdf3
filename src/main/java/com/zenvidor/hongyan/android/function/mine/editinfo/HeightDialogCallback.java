/*
 * Applies the height picker's value after the server confirms the save. Success shows a toast,
 * formats the height into the label through the str_height string and stores it on the user bean;
 * failure only shows a toast. The dialog is dismissed in both branches.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.PickerDialog;

class HeightDialogCallback implements BaseRequest.RequestCallback {
    final InfoRowClickListener parent;
    final PickerDialog dialog;

    HeightDialogCallback(InfoRowClickListener listener, PickerDialog pickerDialog) {
        this.parent = listener;
        this.dialog = pickerDialog;
    }

    @Override
    public void onSuccess(final Object obj) {
        ToastUtils.showShortToast(R.string.str_setting_success);
        this.parent.activity.heightText.setText(this.parent.activity.getString(R.string.str_height, new Object[]{String.valueOf(this.dialog.height)}));
        // The bean keeps height as a String, so the numeric picker value is concatenated with an
        // empty string.
        this.parent.activity.userBean.setHeight(this.dialog.height + "");
        this.dialog.dismiss();
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(R.string.str_setting_failure);
        this.dialog.dismiss();
    }
}
