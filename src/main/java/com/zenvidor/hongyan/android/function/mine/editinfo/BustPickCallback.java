/*
 * Applies a bust-unit choice from the measurement screen's picker. On success the chosen entry of
 * the activity's pendingValues is shown in the unit label and stored as the bean's bust. On
 * failure the picker is only closed.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.PickerDialog;

class BustPickCallback implements BaseRequest.RequestCallback {
    final PickerDialog dialog;
    final SanWeiClickListener listener;

    BustPickCallback(SanWeiClickListener sanWeiClickListener, PickerDialog pickerDialog) {
        super();
        this.listener = sanWeiClickListener;
        this.dialog = pickerDialog;
    }

    @Override
    public void onFailure(RequestError requestError) {
        dialog.dismiss();
    }

    @Override
    public void onSuccess(Object o) {
        // the picker position is 1-based
        this.listener.activity.bustUnitText.setText(this.listener.activity.pendingValues[Integer.valueOf(dialog.income).intValue() - 1]);
        // Example: dialog.income "2" selects pendingValues[1]. A non-numeric value, or one past
        // the end of the array, throws before dismiss is reached.
        this.listener.activity.girlBean.setBust(this.listener.activity.pendingValues[Integer.valueOf(dialog.income).intValue() - 1]);
        dialog.dismiss();
    }
}
