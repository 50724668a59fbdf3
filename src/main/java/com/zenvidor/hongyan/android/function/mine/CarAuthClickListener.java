/*
 * Handles the car-auth screen's action bar buttons. Cancel closes the screen. Save runs two checks
 * on the trimmed name and then calls submit.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;

class CarAuthClickListener implements View.OnClickListener {


    final CarAuthActivity activity;

    CarAuthClickListener(CarAuthActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_cancel:
                activity.finish();
                break;
            case R.id.menu_save:
                // The illegal-character check comes first, so a name that fails it never reaches
                // the empty check.
                if (ToastUtil.containsIllegalChar(activity.carEditText.getText().toString().trim())) {
                    ToastUtils.showShortToast(R.string.tips_illegal_char);
                    break;
                }
                if (activity.carEditText.getText().toString().trim().length() > 0) {
                    activity.submit();
                } else {
                    ToastUtils.showShortToast(R.string.str_add_carname);
                    activity.progressBar.setVisibility(View.GONE);
                }
                break;
        }
    }
}
