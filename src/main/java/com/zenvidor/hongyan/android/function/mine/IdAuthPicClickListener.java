/*
 * On click, hides the keyboard and opens the photo picker with the handle-picture title, true and
 * the activity's pickListener. The listener is read at click time, so it is whatever the field
 * holds then.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtil;

class IdAuthPicClickListener implements View.OnClickListener {
    final IdAuthActivity activity;

    IdAuthPicClickListener(IdAuthActivity idAuthActivity) {
        this.activity = idAuthActivity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.hideKeyboard(this.activity.context, v);
        this.activity.showPhotoPicker(this.activity.getString(R.string.str_handlepic_tag), true, this.activity.pickListener);
    }
}
