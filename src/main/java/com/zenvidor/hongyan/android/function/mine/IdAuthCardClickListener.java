/*
 * On any click, hides the keyboard and opens IdAuthActivity's photo picker with no title, false
 * and no listener. IdAuthPicClickListener, by contrast, passes a title, true and pickListener.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.utils.ToastUtil;

class IdAuthCardClickListener implements View.OnClickListener {
    final IdAuthActivity activity;

    IdAuthCardClickListener(IdAuthActivity idAuthActivity) {
        this.activity = idAuthActivity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.hideKeyboard(this.activity.context, v);
        this.activity.showPhotoPicker(null, false, null);
    }
}
