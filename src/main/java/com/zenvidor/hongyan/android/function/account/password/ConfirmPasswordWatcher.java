/*
 * Watches the confirm-password field and turns the reset button on or off. It reads all three
 * input fields from FindPasswordActivity instead of the changed text, so it reaches the same
 * verdict as the watchers on the other two fields.
 */
package com.zenvidor.hongyan.android.function.account.password;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvidor.hongyan.android.R;

class ConfirmPasswordWatcher implements TextWatcher {
    final FindPasswordActivity activity;

    ConfirmPasswordWatcher(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is enabled only when the phone has exactly 11 characters and both passwords
        // have 6 to 20 characters. For example, a 21-character password disables it. Whether the
        // two passwords match is checked later in onClick, not here.
        if (this.activity.phoneInput.getText().length() != 11 || this.activity.passwordInput.getText().length() < 6 || this.activity.passwordInput.getText().length() > 20 || this.activity.confirmPasswordInput.getText().length() < 6 || this.activity.confirmPasswordInput.getText().length() > 20) {
            this.activity.nextButton.setBackgroundResource(R.drawable.user_edit_button_next_shape);
            this.activity.nextButton.setClickable(false);
            return;
        }
        // Enabling swaps in the active background and makes the button clickable again.
        this.activity.nextButton.setBackgroundResource(R.drawable.user_edit_button_code_shape);
        this.activity.nextButton.setClickable(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
