/*
 * Applies a city picker result once the server reports the save. Success shows a toast, puts the
 * city in the screen's label and stores both province and city on the cached user bean; failure
 * only shows a toast. The picker dialog is dismissed either way.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.PickerDialog;

class CityDialogCallback implements BaseRequest.RequestCallback {
    final InfoRowClickListener parent;
    final PickerDialog dialog;

    CityDialogCallback(InfoRowClickListener listener, PickerDialog pickerDialog) {
        this.parent = listener;
        this.dialog = pickerDialog;
    }

    @Override
    public void onSuccess(final Object obj) {
        ToastUtils.showShortToast(R.string.str_setting_success);
        this.parent.activity.cityText.setText(this.dialog.city);
        // Province is stored even though only the city is displayed, because InfoRowClickListener
        // seeds the city picker with both values.
        this.parent.activity.userBean.setProvince(this.dialog.province);
        this.parent.activity.userBean.setCity(this.dialog.city);
        this.dialog.dismiss();
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(R.string.str_setting_failure);
        this.dialog.dismiss();
    }
}
