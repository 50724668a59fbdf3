/*
 * Re-evaluates RegisterInfoActivity's next button on every change to the text of the field it
 * watches.
 */
package com.zenvidor.hongyan.android.function.account.register;

import android.text.Editable;
import android.text.TextWatcher;

class NicknameWatcher implements TextWatcher {
    final RegisterInfoActivity activity;

    NicknameWatcher(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for every kind of edit, including deletions and pastes, so the button follows the
        // current text.
        activity.updateNextButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
