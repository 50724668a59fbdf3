/*
 * Handles the server reply after an age is picked on the basic-info screen. On success it shows a
 * toast, writes age and constellation into the age label, stores the picked yyyy-MM-dd birthday on
 * the bean as epoch seconds, and closes the picker. On failure it toasts the error message and
 * closes the picker.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.PickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class AgePickCallback implements BaseRequest.RequestCallback {
    final PickerDialog dialog;
    final BeautyBasicInfoClickListener listener;

    AgePickCallback(BeautyBasicInfoClickListener beautyBasicInfoClickListener, PickerDialog pickerDialog) {
        super();
        this.listener = beautyBasicInfoClickListener;
        this.dialog = pickerDialog;
    }

    @Override
    public void onFailure(RequestError requestError) {
        ToastUtils.showShortToast(requestError.getMessage());
        this.dialog.dismiss();
    }

    @Override
    public void onSuccess(Object o) {
        ToastUtils.showShortToast(R.string.str_setting_success);
        // The label is the str_age text filled with dialog.age, then a space and
        // dialog.constellation. It is set before the birthday is parsed, so it changes even when
        // parsing fails.
        this.listener.activity.ageText.setText(this.listener.activity.getString(R.string.str_age, new Object[]{dialog.age}) + " " + dialog.constellation);
        // Example: "2000-01-01" parses to midnight in the device's default time zone. getTime()
        // gives milliseconds, and dividing by 1000 truncates that to whole seconds.
        try {
            // birthday is stored as seconds since the epoch
            this.listener.activity.girlBean.setBirthday(String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(dialog.birthday).getTime() / 1000L));
        }
        catch (ParseException e) {
            // A birthday that does not match the pattern leaves the bean's birthday unchanged, and
            // only the stack trace is printed.
            e.printStackTrace();
        }
        this.dialog.dismiss();
    }
}
