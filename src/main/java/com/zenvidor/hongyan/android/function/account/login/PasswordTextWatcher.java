/*
 * Re-evaluates BeautyLoginActivity's login button on every change to the text of the field it
 * watches.
 */
package com.zenvidor.hongyan.android.function.account.login;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final BeautyLoginActivity activity;

    PasswordTextWatcher(BeautyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for every kind of edit, including deletions and pastes, so the button follows the
        // current text.
        activity.updateLoginButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
