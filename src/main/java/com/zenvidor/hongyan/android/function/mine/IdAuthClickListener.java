/*
 * Handles IdAuthActivity's action-bar buttons. Cancel finishes the activity. Save trims the job
 * text and calls submit only when that text has no illegal characters and is not empty; otherwise
 * it shows a toast and the activity stays open. Other view ids are ignored.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;

class IdAuthClickListener implements View.OnClickListener {
    final IdAuthActivity activity;

    IdAuthClickListener(IdAuthActivity idAuthActivity) {
        this.activity = idAuthActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_cancel:
                this.activity.finish();
                return;
            case R.id.menu_save:
                if (ToastUtil.containsIllegalChar(this.activity.jobEditText.getText().toString().trim())) {
                    ToastUtils.showShortToast(R.string.tips_illegal_char);
                    return;
                } else if (this.activity.jobEditText.getText().toString().trim().length() <= 0) {
                    ToastUtils.showShortToast(R.string.str_addjob_tag);
                    return;
                } else {
                    this.activity.submit();
                    return;
                }
            default:
                return;
        }
    }
}
