/*
 * Reacts to the server's answer to a birthday change made in the age picker. Success shows a
 * toast, copies the picker's age and constellation into the screen's labels, and copies the
 * birthday into the cached user bean; failure only shows a toast. The dialog is dismissed in both
 * cases.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.PickerDialog;

class AgeDialogCallback implements BaseRequest.RequestCallback {
    final InfoRowClickListener parent;
    final PickerDialog dialog;

    AgeDialogCallback(InfoRowClickListener listener, PickerDialog pickerDialog) {
        this.parent = listener;
        this.dialog = pickerDialog;
    }

    @Override
    public void onSuccess(final Object obj) {
        ToastUtils.showShortToast(R.string.str_setting_success);
        this.parent.activity.ageText.setText(this.parent.activity.getString(R.string.str_age, new Object[]{this.dialog.age}));
        this.parent.activity.starText.setText(this.dialog.constellation);
        // The bean changes only on success, so the next age picker opens on the last saved
        // birthday.
        this.parent.activity.userBean.setBirthday(this.dialog.birthday);
        this.dialog.dismiss();
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(R.string.str_setting_failure);
        this.dialog.dismiss();
    }
}
