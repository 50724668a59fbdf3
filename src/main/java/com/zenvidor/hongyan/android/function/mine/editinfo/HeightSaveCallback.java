/*
 * Finishes a height change on the basic-info screen. Success toasts, updates the height label and
 * girlBean from the picker, and closes it. Failure toasts the server message and closes it,
 * leaving label and bean as they were.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.PickerDialog;

class HeightSaveCallback implements BaseRequest.RequestCallback {
    final PickerDialog dialog;
    final BeautyBasicInfoClickListener listener;

    HeightSaveCallback(BeautyBasicInfoClickListener beautyBasicInfoClickListener, PickerDialog pickerDialog) {
        super();
        this.listener = beautyBasicInfoClickListener;
        this.dialog = pickerDialog;
    }

    @Override
    public void onFailure(RequestError requestError) {
        ToastUtils.showShortToast(requestError.getMessage());
        // Both paths dismiss the picker, so it closes whether or not the save succeeded.
        this.dialog.dismiss();
    }

    @Override
    public void onSuccess(Object o) {
        ToastUtils.showShortToast(R.string.str_setting_success);
        // Label and bean take the same dialog.height, for example 170, which is shown through
        // str_height and stored as 170.
        this.listener.activity.heightText.setText(this.listener.activity.getString(R.string.str_height, new Object[]{String.valueOf(dialog.height)}));
        this.listener.activity.girlBean.setHeight(dialog.height);
        this.dialog.dismiss();
    }
}
