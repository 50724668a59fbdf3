/*
 * Keeps NicknameActivity's save menu item in step with the nickname field. After each edit the
 * item is rebuilt: it is white and enabled when the field has non-blank text, and faded and
 * disabled otherwise.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvidor.hongyan.android.R;

class NicknameTextWatcher implements TextWatcher {
    final NicknameActivity activity;

    NicknameTextWatcher(NicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimming makes a name made only of spaces count as empty; for example "  " trims to
        // length 0, so save is disabled.
        boolean hasText = editable.toString().trim().length() > 0;
        // The old item is removed before the new one is added, so edits do not pile up duplicate
        // save items. This relies on the save item sitting at index 0.
        this.activity.actionBar.removeMenuItem(0);
        this.activity.actionBar.addMenuItem(this.activity.getString(R.string.save), R.id.menu_save,
                hasText ? R.color.white : R.color.white_transparent_30_percent);
        this.activity.findViewById(R.id.menu_save).setEnabled(hasText);
    }
}
