/*
 * Handles the result of the address picker's request. On success it shows a toast, copies the
 * picked province and city from the PickerDialog into the RegisterInfoActivity's UserBean and
 * address label, closes the dialog and rechecks the next button. On failure it only shows a toast
 * and closes the dialog.
 */
package com.zenvidor.hongyan.android.function.account.register;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.PickerDialog;

class AddressPickCallback implements BaseRequest.RequestCallback {
    final RegisterInfoActivity activity;
    final PickerDialog dialog;

    AddressPickCallback(RegisterInfoActivity activity, PickerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object obj) {
        ToastUtils.showShortToast(R.string.str_upload_success);
        // Only the city is shown in the label; the province goes into the bean alone.
        activity.addressText.setText(dialog.city);
        activity.userBean.setProvince(dialog.province);
        activity.userBean.setCity(dialog.city);
        dialog.dismiss();
        activity.updateNextButton();
    }

    @Override
    public void onFailure(RequestError requestError) {
        ToastUtils.showShortToast(R.string.str_upload_failure);
        dialog.dismiss();
    }
}
