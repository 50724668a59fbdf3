/*
 * Finishes an income change on the profile-completion screen. After notifyUserUpdated and a
 * success toast, the picked position selects an entry of incomeList, which becomes both the income
 * label and userBean's income. Failure toasts a fixed text and closes the picker.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.PickerDialog;

class IncomePickCallback implements BaseRequest.RequestCallback {
    final PickerDialog dialog;
    final PerfectInfoClickListener listener;

    IncomePickCallback(PerfectInfoClickListener perfectInfoClickListener, PickerDialog pickerDialog) {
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
        // the picker position is 1-based
        this.listener.activity.incomeText.setText((CharSequence)(this.listener.activity.incomeList.get(Integer.valueOf(dialog.income).intValue() - 1)));
        // Example: dialog.income "3" gives incomeList.get(2), the third option left after
        // IncomeListCallback removed the first entry.
        this.listener.activity.userBean.setIncome((String)this.listener.activity.incomeList.get(Integer.valueOf(dialog.income).intValue() - 1));
        dialog.dismiss();
    }
}
