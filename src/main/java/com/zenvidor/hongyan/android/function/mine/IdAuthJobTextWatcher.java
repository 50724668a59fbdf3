/*
 * After each edit of the job field, sets the state of the action bar's save button. The button is
 * first enabled with white text. It is then dimmed to 30% transparent white and disabled if the
 * trimmed text is empty or matches the job name already stored in idAuthBean.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvidor.hongyan.android.R;

class IdAuthJobTextWatcher implements TextWatcher {
    final IdAuthActivity activity;

    IdAuthJobTextWatcher(IdAuthActivity idAuthActivity) {
        this.activity = idAuthActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.actionBar.setRightVisibility(0);
        this.activity.actionBar.setRightText(this.activity.getString(R.string.finish), R.id.menu_save, R.color.white);
        this.activity.findViewById(R.id.menu_save).setEnabled(true);
        // The empty test reads the edited text s, while the match test reads jobEditText. Example:
        // stored job "Nurse", typed "Nurse " trims to "Nurse", so save stays disabled.
        if (s.toString().trim().length() == 0 || (this.activity.idAuthBean != null && this.activity.idAuthBean.getJob_name() != null && this.activity.idAuthBean.getJob_name().equals(this.activity.jobEditText.getText().toString().trim()))) {
            this.activity.actionBar.setRightVisibility(0);
            this.activity.actionBar.setRightText(this.activity.getString(R.string.finish), R.id.menu_save, R.color.white_transparent_30_percent);
            this.activity.findViewById(R.id.menu_save).setEnabled(false);
        }
    }
}
