/*
 * Closes the password screen when the title bar's back button is tapped, using the activity given
 * at construction.
 */
package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

import android.view.View;

class EditPasswordBackListener implements View.OnClickListener {
    final EditPasswodActivity activity;
    EditPasswordBackListener(EditPasswodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
};
