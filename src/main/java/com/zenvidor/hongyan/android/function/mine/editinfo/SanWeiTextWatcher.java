/*
 * Turns the measurement screen's finish button on or off as text changes. It checks all three
 * inputs each time rather than only the text that changed.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvidor.hongyan.android.R;

class SanWeiTextWatcher implements TextWatcher {
    final SanWeiInfoActivity activity;

    SanWeiTextWatcher(final SanWeiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        // A field counts as missing when it is empty or exactly "0". For example, bust "85", waist
        // "60" and hip "" disables save, while "00" would pass this check.
        if (this.activity.waistInput.getText().toString().isEmpty() || this.activity.waistInput.getText().toString().equals("0") || this.activity.hipInput.getText().toString().isEmpty() || this.activity.hipInput.getText().toString().equals("0") || this.activity.bustInput.getText().toString().isEmpty() || this.activity.bustInput.getText().toString().equals("0")) {
            // Both branches set the same right-side text and visibility; only the color and the
            // enabled state of menu_save differ.
            this.activity.actionBar.setRightVisibility(0);
            this.activity.actionBar.setRightText(this.activity.getString(R.string.finish), R.id.menu_save, R.color.white_transparent_30_percent);
            this.activity.findViewById(R.id.menu_save).setEnabled(false);
            return;
        }
        this.activity.actionBar.setRightVisibility(0);
        this.activity.actionBar.setRightText(this.activity.getString(R.string.finish), R.id.menu_save, R.color.white);
        this.activity.findViewById(R.id.menu_save).setEnabled(true);
    }
}
