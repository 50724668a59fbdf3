/*
 * After the server accepts a city choice, shows a success toast, puts the picked city in the city
 * label, copies province and city from the picker into the activity's bean, and closes the picker.
 * A failure shows a fixed failure toast and closes the picker without touching the bean.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.PickerDialog;

class CityPickCallback implements BaseRequest.RequestCallback {
    final PickerDialog dialog;
    final BeautyBasicInfoClickListener listener;

    CityPickCallback(BeautyBasicInfoClickListener beautyBasicInfoClickListener, PickerDialog pickerDialog) {
        super();
        this.listener = beautyBasicInfoClickListener;
        this.dialog = pickerDialog;
    }

    @Override
    public void onFailure(RequestError requestError) {
        ToastUtils.showShortToast(R.string.str_setting_failure);
        this.dialog.dismiss();
    }

    @Override
    public void onSuccess(Object o) {
        ToastUtils.showShortToast(R.string.str_setting_success);
        // Only the city name is shown, though both province and city are stored.
        this.listener.activity.cityText.setText(dialog.city);
        this.listener.activity.girlBean.setProvince(dialog.province);
        this.listener.activity.girlBean.setCity(dialog.city);
        this.dialog.dismiss();
    }
}
