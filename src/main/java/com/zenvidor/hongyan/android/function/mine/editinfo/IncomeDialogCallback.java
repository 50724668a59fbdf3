/*
 * Applies the income picker's choice after the server confirms it. The picker's 1-based income
 * value selects an entry in the activity's selectedPaths list, and that entry becomes both the
 * label text and the stored bean value.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.PickerDialog;

class IncomeDialogCallback implements BaseRequest.RequestCallback {
    final InfoRowClickListener parent;
    final PickerDialog dialog;

    IncomeDialogCallback(InfoRowClickListener infoRowClickListener, PickerDialog pickerDialog) {
        this.parent = infoRowClickListener;
        this.dialog = pickerDialog;
    }

    @Override
    public void onSuccess(final Object obj) {
        ToastUtils.showShortToast(R.string.str_setting_success);
        // dialog.income is parsed as an integer and shifted to a 0-based index: for income "3",
        // the entry at selectedPaths.get(2) is shown. PhotoListCallback has already dropped the
        // list's first fetched entry, so value 1 maps to the first remaining entry.
        this.parent.activity.incomeText.setText((CharSequence) this.parent.activity.selectedPaths.get(Integer.valueOf(this.dialog.income).intValue() - 1));
        this.parent.activity.userBean.setIncome((String) this.parent.activity.selectedPaths.get(Integer.valueOf(this.dialog.income).intValue() - 1));
        this.dialog.dismiss();
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(R.string.str_setting_failure);
        this.dialog.dismiss();
    }
}
