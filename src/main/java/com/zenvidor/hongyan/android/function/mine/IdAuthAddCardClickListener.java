/*
 * Reacts only to the R.id.btn_addpic view. It hides the keyboard, then opens the activity's photo
 * picker with the add-business-card title, false and no listener. Clicks on any other view id do
 * nothing.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtil;

class IdAuthAddCardClickListener implements View.OnClickListener {
    final IdAuthActivity activity;

    IdAuthAddCardClickListener(IdAuthActivity idAuthActivity) {
        this.activity = idAuthActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addpic:
                ToastUtil.hideKeyboard(this.activity.context, v);
                this.activity.showPhotoPicker(this.activity.getString(R.string.str_handlerpic_add_business_card), false, null);
                return;
            default:
                return;
        }
    }
}
