/*
 * Copies the face checkbox state of BeautyCallDialog into its faceChecked field on every change,
 * including changes made by a row tap.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.widget.CompoundButton;

class FaceCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final BeautyCallDialog dialog;

    FaceCheckedListener(BeautyCallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog.faceChecked = isChecked;
    }
}
