/*
 * Finishes a height change on the profile-completion screen. On success it first calls
 * notifyUserUpdated, then toasts, shows the height through str_height, stores it on userBean as a
 * string, and closes the picker. On failure it toasts a fixed failure text and closes the picker.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.PickerDialog;

class HeightPickCallback implements BaseRequest.RequestCallback {
    final PickerDialog dialog;
    final PerfectInfoClickListener listener;

    HeightPickCallback(PerfectInfoClickListener perfectInfoClickListener, PickerDialog pickerDialog) {
        super();
        this.listener = perfectInfoClickListener;
        this.dialog = pickerDialog;
    }

    @Override
    public void onFailure(RequestError requestError) {
        ToastUtils.showShortToast(R.string.str_setting_failure);
        dialog.dismiss();
    }

    @Override
    public void onSuccess(Object o) {
        this.listener.activity.notifyUserUpdated();
        ToastUtils.showShortToast(R.string.str_setting_success);
        this.listener.activity.heightText.setText(this.listener.activity.getString(R.string.str_height, new Object[]{Integer.valueOf(dialog.height)}));
        // Example: dialog.height 165 is shown through str_height and stored as the string "165".
        this.listener.activity.userBean.setHeight(dialog.height + "");
        dialog.dismiss();
    }
}
