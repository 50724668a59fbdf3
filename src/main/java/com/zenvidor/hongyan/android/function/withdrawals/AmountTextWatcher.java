/*
 * Re-checks the withdrawals screen's submit state on each edit of the amount field. The other two
 * callbacks are empty because one call per change is enough.
 */
package com.zenvidor.hongyan.android.function.withdrawals;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
    final WithdrawalsActivity activity;

    AmountTextWatcher(WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each typed character, paste or deletion, before afterTextChanged.
        activity.updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
