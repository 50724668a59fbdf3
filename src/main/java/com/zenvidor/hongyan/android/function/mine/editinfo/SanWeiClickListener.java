/*
 * Handles the measurement screen's buttons. Save calls submitMeasurements, cancel finishes, and
 * the bust unit label opens a PickerDialog whose BustPickCallback writes the chosen unit back.
 * Other ids do nothing.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.view.PickerDialog;

import java.util.ArrayList;
import java.util.List;

class SanWeiClickListener implements View.OnClickListener {
    final SanWeiInfoActivity activity;

    SanWeiClickListener(final SanWeiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.menu_save: {
                this.activity.submitMeasurements();
                break;
            }
            case R.id.menu_cancel: {
                this.activity.finish();
                break;
            }
            case R.id.tv_unit_bust: {
                final PickerDialog pickerDialog = new PickerDialog(this.activity.context);
                final List<Object> data = new ArrayList<Object>();
                // Mode 5 receives the option array first and the label's current text second.
                // BustPickCallback later indexes the same pendingValues array.
                data.add(this.activity.pendingValues);
                data.add(this.activity.bustUnitText.getText().toString());
                pickerDialog.setData(5, data);
                pickerDialog.setCallback(new BustPickCallback(this, pickerDialog));
                pickerDialog.show();
                break;
            }
        }
    }
}
